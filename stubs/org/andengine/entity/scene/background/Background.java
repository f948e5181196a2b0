// Stand-in for AndEngine GLES2 (a whole engine, not served): a scene's plain background colour.
package org.andengine.entity.scene.background;

public class Background {
	/** Only drawing would show it, which this stand-in does not do. */
	public Background(final float pRed, final float pGreen, final float pBlue) {
	}
}
