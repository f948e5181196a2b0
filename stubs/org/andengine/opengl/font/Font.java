// Stand-in for AndEngine GLES2 (a whole engine, not served): a typeface at a size. It
// measures text from its size: each character is 0.6 of the size wide, a line is the size high.
package org.andengine.opengl.font;

public class Font {
	private static final float CHARACTER_WIDTH_RATIO = 0.6f;

	private final float mSize;

	public Font(final float pSize) {
		this.mSize = pSize;
	}

	/** Would upload the glyph texture; there is no GPU here. */
	public void load() {
	}

	public float getLineWidth(final CharSequence pText) {
		return pText.length() * this.mSize * CHARACTER_WIDTH_RATIO;
	}

	public float getLineHeight() {
		return this.mSize;
	}
}
