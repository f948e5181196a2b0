// Stand-in for AndEngine GLES2 (a whole engine, not served): a rectangle of a texture, as large as
// the image placed there.
package org.andengine.opengl.texture.region;

public class TextureRegion {
	private int mTextureX;
	private int mTextureY;
	private final int mWidth;
	private final int mHeight;

	public TextureRegion(final int pTextureX, final int pTextureY, final int pWidth, final int pHeight) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public int getTextureX() {
		return this.mTextureX;
	}

	public int getTextureY() {
		return this.mTextureY;
	}

	public void setTexturePosition(final int pTextureX, final int pTextureY) {
		this.mTextureX = pTextureX;
		this.mTextureY = pTextureY;
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
