// Stand-in for an AndEngine GLES2 primitive (a whole engine, not served): a plain ellipse.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Ellipse extends Entity {
	public Ellipse(final float pX, final float pY, final float pRadiusA, final float pRadiusB, final VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 2 * pRadiusA, 2 * pRadiusB);
	}
}
