// Stand-in for AndEngine GLES2 (a whole engine, not served): logs an error.
package org.andengine.util.debug;

import android.util.Log;

public class Debug {
	public static void e(final Throwable pThrowable) {
		Log.e("AndEngine", "Error", pThrowable);
	}
}
