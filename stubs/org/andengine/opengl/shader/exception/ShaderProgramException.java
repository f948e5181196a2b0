// Stand-in for AndEngine GLES2 (a whole engine, not served): a shader program failed.
package org.andengine.opengl.shader.exception;

public class ShaderProgramException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ShaderProgramException(final String pMessage) {
		super(pMessage);
	}
}
