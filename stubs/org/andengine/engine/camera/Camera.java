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

	/** Returns the scene point shown at a point of the surface; before layout the two are the same size. */
	public float[] convertSurfaceToScene(final float pSurfaceX, final float pSurfaceY) {
		final float surfaceWidth = (this.mSurfaceWidth > 0) ? this.mSurfaceWidth : this.mWidth;
		final float surfaceHeight = (this.mSurfaceHeight > 0) ? this.mSurfaceHeight : this.mHeight;
		return new float[] { this.mXMin + pSurfaceX / surfaceWidth * this.mWidth, this.mYMin + pSurfaceY / surfaceHeight * this.mHeight };
	}
}
