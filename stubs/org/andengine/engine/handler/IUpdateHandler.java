// Stand-in for AndEngine GLES2 (a whole engine, not served): something updated with the seconds elapsed.
package org.andengine.engine.handler;

public interface IUpdateHandler {
	public void onUpdate(final float pSecondsElapsed);

	public void reset();
}
