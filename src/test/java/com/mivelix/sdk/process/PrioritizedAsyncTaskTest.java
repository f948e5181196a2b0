package com.mivelix.sdk.process;

import static org.junit.Assert.assertEquals;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrioritizedAsyncTaskTest
{
	@Test
	public void runsAtItsPriorityAndPutsTheEarlierBack() throws Exception
	{
		PrioritizedAsyncTask<Integer> task = new PrioritizedAsyncTask<Integer>(Process.THREAD_PRIORITY_FOREGROUND)
		{
			@Override
			protected Integer performInBackground()
			{
				return Process.getThreadPriority(Process.myTid());
			}
		};
		// Run on this thread, so the priority put back can be read here: AsyncTask's own worker
		// sets BACKGROUND just before doInBackground.
		task.executeOnExecutor(Runnable::run);
		assertEquals(Integer.valueOf(Process.THREAD_PRIORITY_FOREGROUND), task.get());
		assertEquals(Process.THREAD_PRIORITY_BACKGROUND, Process.getThreadPriority(Process.myTid()));
	}
}
