/*
 * Callback for objects that must re-read settings after a configuration change.
 */
package com.mivelix.airhockey;

public interface IConfigChangeListener {

	void onConfigChanged();
	
}
