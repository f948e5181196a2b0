// Stand-in for AndEngine GLES2 (a whole engine, not served): runs its modifiers one after another.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

/**
 * Unlike AndEngine's sequence modifier, this has no reset, so a finished sequence cannot run
 * again.
 */
public class SequenceEntityModifier implements IEntityModifier {
	private final IEntityModifier[] mEntityModifiers;
	private int mCurrentIndex;

	public SequenceEntityModifier(final IEntityModifier... pEntityModifiers) {
		this.mEntityModifiers = pEntityModifiers;
	}

	@Override
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity) {
		float secondsLeft = pSecondsElapsed;
		while(!this.isFinished()) {
			final IEntityModifier current = this.mEntityModifiers[this.mCurrentIndex];
			secondsLeft -= current.onUpdate(secondsLeft, pEntity);
			if(!current.isFinished()) {
				break;
			}
			this.mCurrentIndex++;
		}
		return pSecondsElapsed - secondsLeft;
	}

	@Override
	public boolean isFinished() {
		return this.mCurrentIndex >= this.mEntityModifiers.length;
	}
}
