// Stand-in for AndEngine GLES2 (a whole engine, not served): the GL state handed to frames and
// shaders; drawing is not rebuilt, so its matrix stays the identity.
package org.andengine.opengl.util;

public class GLState {
	private final float[] mModelViewProjectionGLMatrix = { 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1 };

	public float[] getModelViewProjectionGLMatrix() {
		return this.mModelViewProjectionGLMatrix;
	}
}
