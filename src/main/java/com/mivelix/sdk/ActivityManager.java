/*
 * Static Activity pause, resume and destroy hooks; each body is empty, so calls have no effect.
 */
package com.mivelix.sdk;

import android.app.Activity;

public class ActivityManager
{
	public static void onPauseActivity(final Activity aActivity)
	{
	}

	public static void onResumeActivity(final Activity aActivity)
	{
	}

	public static void onDestroyActivity(final Activity aActivity)
	{
	}
}
