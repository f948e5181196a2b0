// Stand-in for AndEngine GLES2 (a whole engine, not served): a sprite drawn without a colour.
package org.andengine.entity.sprite;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class UncoloredSprite extends Sprite {
	public UncoloredSprite(final float pX, final float pY, final TextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
	}
}
