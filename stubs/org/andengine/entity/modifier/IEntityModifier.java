// Stand-in for AndEngine GLES2 (a whole engine, not served): changes an entity over time.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;

public interface IEntityModifier {
	/** Returns the seconds it used of pSecondsElapsed. */
	public float onUpdate(final float pSecondsElapsed, final Entity pEntity);

	public boolean isFinished();
}
