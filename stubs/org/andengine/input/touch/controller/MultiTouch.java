// Stand-in for AndEngine GLES2 (a whole engine, not served): asks the PackageManager whether the
// touch screen reports several fingers, and whether it tells them apart.
package org.andengine.input.touch.controller;

import android.content.Context;
import android.content.pm.PackageManager;

public class MultiTouch {
	public static boolean isSupported(final Context pContext) {
		return pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}

	public static boolean isSupportedDistinct(final Context pContext) {
		return pContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
	}
}
