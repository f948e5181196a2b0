// Stand-in for AndEngine GLES2 (a whole engine, not served): how a texture is filtered when drawn.
package org.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions BILINEAR = new TextureOptions();
}
