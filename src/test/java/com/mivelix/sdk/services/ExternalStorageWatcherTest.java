/*
 * Checks that ExternalStorageWatcher tells its listeners the mount state when it starts watching
 * and again on each mount or unmount broadcast. After stopWatching, its receiver is gone.
 * broadcast() sets the state before sending, so the watcher reads the new state when the intent
 * arrives.
 */
package com.mivelix.sdk.services;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExternalStorageWatcherTest
{
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void listenersToldOnMountAndUnmountUntilStopped()
	{
		List<Boolean> states = new ArrayList<Boolean>();
		ExternalStorageWatcher.addNotificationListener(states::add);
		// Unmounted at the start, so startWatching reports false first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		ExternalStorageWatcher.startWatching(mApp);
		broadcast(Environment.MEDIA_MOUNTED, Intent.ACTION_MEDIA_MOUNTED);
		broadcast(Environment.MEDIA_UNMOUNTED, Intent.ACTION_MEDIA_UNMOUNTED);

		ExternalStorageWatcher.stopWatching();
		assertFalse(shadowOf(mApp).hasReceiverForIntent(mediaIntent(Intent.ACTION_MEDIA_MOUNTED)));
		// A new start tells the listeners it has; the one added above was dropped.
		ExternalStorageWatcher.startWatching(mApp);
		ExternalStorageWatcher.stopWatching();
		// False on start, true on mount and false on unmount; the second start and stop add
		// nothing.
		assertEquals(Arrays.asList(false, true, false), states);
	}

	private void broadcast(String pState, String pAction)
	{
		ShadowEnvironment.setExternalStorageState(pState);
		mApp.sendBroadcast(mediaIntent(pAction));
		shadowOf(getMainLooper()).idle();
	}

	private static Intent mediaIntent(String pAction)
	{
		// Media broadcasts carry the mount point as a file: URI, so the test intents carry one
		// too.
		return new Intent(pAction, Uri.parse("file:///sdcard"));
	}
}
