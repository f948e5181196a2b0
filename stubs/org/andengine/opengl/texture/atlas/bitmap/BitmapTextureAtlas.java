// Stand-in for AndEngine GLES2 (a whole engine, not served): a texture of a fixed size holding
// images at given places; an image past its bounds is refused.
package org.andengine.opengl.texture.atlas.bitmap;

import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.region.TextureRegion;

public class BitmapTextureAtlas {
	protected final int mWidth;
	protected final int mHeight;

	public BitmapTextureAtlas(final TextureManager pTextureManager, final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	void addTextureRegion(final TextureRegion pTextureRegion) {
		if(pTextureRegion.getTextureX() < 0 || pTextureRegion.getTextureY() < 0 || pTextureRegion.getTextureX() + pTextureRegion.getWidth() > this.mWidth || pTextureRegion.getTextureY() + pTextureRegion.getHeight() > this.mHeight) {
			throw new IllegalArgumentException("Supplied texture source must not exceed bounds of Texture.");
		}
	}

	/** Would upload the images to the GPU; there is none here. */
	public void load() {
	}
}
