// Stand-in for AndEngine GLES2 (a whole engine, not served): makes a region of a whole texture.
package org.andengine.opengl.texture.region;

import org.andengine.opengl.texture.render.RenderTexture;

public class TextureRegionFactory {
	public static TextureRegion extractFromTexture(final RenderTexture pTexture) {
		return new TextureRegion(0, 0, pTexture.getWidth(), pTexture.getHeight());
	}
}
