/*
 * Checks that Logger lets through only messages at or above the level set with setLogLevel,
 * reading them back through ShadowLog; resetLevel sets the level back to ERROR after each test.
 */
package com.mivelix.sdk.utils;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest
{
	@After
	public void resetLevel()
	{
		Logger.setLogLevel(Logger.LOG_LEVEL_ERROR);
	}

	@Test
	public void silentBelowTheSetLevel()
	{
		Logger.setLogLevel(Logger.LOG_LEVEL_WARN);
		Logger log = Logger.getInstance();
		log.v("T", "v");
		log.d("T", "d");
		log.i("T", "i");
		log.w("T", "w");
		log.e("T", "e");
		// With WARN set, verbose, debug and info are dropped.
		assertEquals(Arrays.asList("w", "e"), ShadowLog.getLogsForTag("T").stream().map(l -> l.msg).collect(Collectors.toList()));
	}
}
