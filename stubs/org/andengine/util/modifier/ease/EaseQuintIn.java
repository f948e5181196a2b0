// Stand-in for AndEngine GLES2 (a whole engine, not served): quintic ease in, t^5.
package org.andengine.util.modifier.ease;

public class EaseQuintIn implements IEaseFunction {
	private static EaseQuintIn INSTANCE;

	public static EaseQuintIn getInstance() {
		if(INSTANCE == null) {
			INSTANCE = new EaseQuintIn();
		}
		return INSTANCE;
	}

	@Override
	public float getPercentage(final float pSecondsElapsed, final float pDuration) {
		final float t = pSecondsElapsed / pDuration;
		return t * t * t * t * t;
	}
}
