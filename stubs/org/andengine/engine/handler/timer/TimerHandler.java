// Stand-in for AndEngine GLES2 (a whole engine, not served): calls back once its time has passed,
// again each period when it resets itself.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {
	private final float mTimerSeconds;
	private final boolean mAutoReset;
	private final ITimerCallback mTimerCallback;
	private float mTimerSecondsElapsed;
	private boolean mTimerCallbackTriggered;

	public TimerHandler(final float pTimerSeconds, final boolean pAutoReset, final ITimerCallback pTimerCallback) {
		this.mTimerSeconds = pTimerSeconds;
		this.mAutoReset = pAutoReset;
		this.mTimerCallback = pTimerCallback;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(this.mTimerCallbackTriggered) {
			return;
		}
		this.mTimerSecondsElapsed += pSecondsElapsed;
		if(this.mTimerSecondsElapsed >= this.mTimerSeconds) {
			if(this.mAutoReset) {
				this.mTimerSecondsElapsed -= this.mTimerSeconds;
			} else {
				this.mTimerCallbackTriggered = true;
			}
			this.mTimerCallback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		this.mTimerCallbackTriggered = false;
		this.mTimerSecondsElapsed = 0;
	}
}
