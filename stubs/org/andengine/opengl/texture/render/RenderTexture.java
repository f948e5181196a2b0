// Stand-in for AndEngine GLES2 (a whole engine, not served): a texture to render into. Drawing is
// not rebuilt, so init sets up nothing.
package org.andengine.opengl.texture.render;

import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;

public class RenderTexture {
	private final int mWidth;
	private final int mHeight;

	public RenderTexture(final TextureManager pTextureManager, final int pWidth, final int pHeight, final PixelFormat pPixelFormat) {
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public void init(final GLState pGLState) {
	}

	public int getWidth() {
		return this.mWidth;
	}

	public int getHeight() {
		return this.mHeight;
	}
}
