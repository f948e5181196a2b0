// Stand-in for AndEngine GLES2 (a whole engine, not served): how a texture stores its pixels.
package org.andengine.opengl.texture;

public enum PixelFormat {
	RGBA_4444
}
