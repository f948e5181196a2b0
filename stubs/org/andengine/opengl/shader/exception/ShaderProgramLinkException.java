// Stand-in for AndEngine GLES2 (a whole engine, not served): a shader program failed to link.
package org.andengine.opengl.shader.exception;

public class ShaderProgramLinkException extends ShaderProgramException {
	private static final long serialVersionUID = 1L;

	public ShaderProgramLinkException(final String pMessage) {
		super(pMessage);
	}
}
