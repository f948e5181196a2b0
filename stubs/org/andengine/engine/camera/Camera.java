// Stand-in for AndEngine GLES2 (a whole engine, not served): the part of the scene shown on the
// render surface, and the mapping of surface touches onto it.
package org.andengine.engine.camera;

public class Camera {
	private final float mXMin;
	private final float mYMin;
	private final float mWidth;
	private final float mHeight;
	private int mSurfaceWidth;
	private int mSurfaceHeight;

	public Camera(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mXMin = pX;
		this.mYMin = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public int getSurfaceWidth() {
		return this.mSurfaceWidth;
	}

	public int getSurfaceHeight() {
		return this.mSurfaceHeight;
	}

	public void setSurfaceSize(final int pSurfaceWidth, final int pSurfaceHeight) {
		this.mSurfaceWidth = pSurfaceWidth;
		this.mSurfaceHeight = pSurfaceHeight;
	}

	/** Returns the scene point shown at a point of the surface. */
	public float[] convertSurfaceToScene(final float pSurfaceX, final float pSurfaceY) {
		return new float[] { this.mXMin + pSurfaceX / this.mSurfaceWidth * this.mWidth, this.mYMin + pSurfaceY / this.mSurfaceHeight * this.mHeight };
	}
}
