// Stand-in for AndEngine GLES2 (a whole engine, not served): quintic ease out, 1 + (t - 1)^5.
package org.andengine.util.modifier.ease;

public class EaseQuintOut implements IEaseFunction {
	private static EaseQuintOut INSTANCE;

	public static EaseQuintOut getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseQuintOut();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration - 1;
		return 1 + t * t * t * t * t;
	}
}
