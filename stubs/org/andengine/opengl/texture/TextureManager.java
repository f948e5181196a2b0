// Stand-in for AndEngine GLES2 (a whole engine, not served): would keep textures on the GPU; there
// is none here.
package org.andengine.opengl.texture;

public class TextureManager {
}
