// Stand-in for AndEngine GLES2 (a whole engine, not served): maps elapsed time to a share of a change.
package org.andengine.util.modifier.ease;

public interface IEaseFunction {
	public float getPercentage(final float pSecondsElapsed, final float pDuration);
}
