// Stand-in for AndEngine GLES2 (a whole engine, not served): scales an entity from one value to
// another over a duration, along an ease function.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.util.modifier.ease.IEaseFunction;

/**
 * Unlike AndEngine's modifiers, this one has no reset, so once finished it stays finished and
 * leaves the scale alone.
 */
public class ScaleModifier implements IEntityModifier {
	private final float mDuration;
	private final float mFromScale;
	private final float mToScale;
	private final IEaseFunction mEaseFunction;
	private float mSecondsElapsed;
	private boolean mFinished;

	public ScaleModifier(final float pDuration, final float pFromScale, final float pToScale, final IEaseFunction pEaseFunction) {
		this.mDuration = pDuration;
		this.mFromScale = pFromScale;
		this.mToScale = pToScale;
		this.mEaseFunction = pEaseFunction;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		if(this.mFinished) {
			return 0;
		}
		final float secondsUsed = Math.min(pSecondsElapsed, this.mDuration - this.mSecondsElapsed);
		this.mSecondsElapsed += secondsUsed;
		final float percentage = this.mEaseFunction.getPercentage(this.mSecondsElapsed, this.mDuration);
		pEntity.setScale(this.mFromScale + (this.mToScale - this.mFromScale) * percentage);
		this.mFinished = this.mSecondsElapsed >= this.mDuration;
		return secondsUsed;
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}
}
