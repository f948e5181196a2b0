// Stand-in for AndEngine GLES2 (a whole engine, not served): would keep vertex buffers on the GPU;
// there is none here.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
