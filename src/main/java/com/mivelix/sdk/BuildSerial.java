package com.mivelix.sdk;

import android.os.Build;

//Purpose is to isolate use of API level version 9 (but supports older APIs)
final class BuildSerial
{
	private BuildSerial()
	{
	}

	/**
	 * Callers check SDK_INT >= 9 first, as Install does.
	 */
	static String getValue()
	{
		return Build.SERIAL;
	}
}
