// Stand-in for AndEngine GLES2 (a whole engine, not served): an image of a texture region, as large
// as the region.
package org.andengine.entity.sprite;

import org.andengine.entity.Entity;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Sprite extends Entity {
	public Sprite(final float pX, final float pY, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
	}

	/** A shader only matters to drawing, which this stand-in does not do. */
	public void setShaderProgram(final ShaderProgram pShaderProgram) {
	}
}
