// Stand-in for AndEngine GLES2 (a whole engine, not served): a vertex and fragment shader pair.
// Drawing is not rebuilt, so it is never compiled, linked or bound here.
package org.andengine.opengl.shader;

import org.andengine.opengl.shader.exception.ShaderProgramException;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;

public class ShaderProgram {
	private static final int LOCATION_INVALID = -1;

	protected int mProgramID = -1;

	public ShaderProgram(final String pVertexShaderSource, final String pFragmentShaderSource) {
	}

	protected void link(final GLState pGLState) throws ShaderProgramLinkException {
	}

	public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
	}

	public void unbind(final GLState pGLState) throws ShaderProgramException {
	}

	/** No program is linked, so no uniform has a location. */
	public int getUniformLocation(final String pUniformName) {
		return LOCATION_INVALID;
	}
}
