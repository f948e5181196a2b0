// Stand-in for AndEngine GLES2 (a whole engine, not served): the vertex layout handed to a shader
// when it binds; drawing is not rebuilt.
package org.andengine.opengl.vbo.attribute;

public class VertexBufferObjectAttributes {
}
