/*
 * Checks the free edition's interstitial ad as seen through the game: a finished match shows the
 * ad and loads the next one, a failed load is retried, and tearing down the activity destroys the
 * ad. It also checks the Goals to Win setting. Each test builds its own GameDriver and reaches the
 * ad through ad().
 */
package com.mivelix.airhockey.free;

import static org.junit.Assert.*;

import com.mivelix.airhockey.GameDriver;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FreeEditionTest {
	private static MoPubInterstitial ad(final GameDriver g) {
		return ((AirhockeyActivity)g.activity).mInterstitial;
	}

	@Test
	public void finishedGameShowsTheAdAndLoadsTheNext() {
		final GameDriver g = new GameDriver();
		final MoPubInterstitial ad = ad(g);
		assertTrue(ad.isReady());
		// One load so far, and the ad is already ready without a retry.
		assertEquals(1, ad.getLoadCount());
		// With one goal to win, the first goal ends the match and returns to the menu.
		g.activity.mGoalsToWin = 1;
		g.play();
		// Our paddle steps aside and the puck goes into our goal: the top wins.
		final float y = g.activity.mSpritePlayerBottom.getY() + 42;
		g.down(0, 180, y);
		// Ten moves from x 170 down to 80, idling 0.02 s after each, drag the paddle well to the
		// side before it is let go.
		for(int x = 170; x >= 80; x -= 10) {
			g.move(0, x, y);
			g.idle(0.02f);
		}
		g.idle(0.3f);
		g.up(0);
		g.puck().setLinearVelocity(0, 15);
		// Waits at most 100 idles of 0.1 s, ten seconds of game time, and stops as soon as the
		// menu is back.
		for(int i = 0; i < 100 && g.activity.mGameState != AirhockeyActivity.GameState.Menu; i++) {
			g.idle(0.1f);
		}
		assertEquals(Arrays.asList("[Play]", "[Settings]", "[Exit]"), g.menuItems());
		assertEquals(1, ad.getShowCount());
		// A zero-length idle runs work already posted, such as the dismissal the ad posts after it
		// is shown; only after that is the second load counted.
		g.idle(0);
		assertEquals(2, ad.getLoadCount());
		assertTrue(ad.isReady());
	}

	@Test
	public void failedLoadIsRetriedAndDestroyReleasesTheAd() {
		// The first load fails with NO_FILL, so the count of 2 below means one retry, which
		// succeeded.
		MoPubInterstitial.failNextLoad(MoPubErrorCode.NO_FILL);
		final GameDriver g = new GameDriver();
		final MoPubInterstitial ad = ad(g);
		assertEquals(2, ad.getLoadCount());
		assertTrue(ad.isReady());
		g.controller.pause().stop().destroy();
		assertTrue(ad.isDestroyed());
	}

	@Test
	public void goalsToWinTogglesThreeAndFive() {
		GameDriver g = new GameDriver().settings();
		g.tapMenuItem("Goals to Win");
		// Index 4 of the menu items is the goals value; each tap switches it between 3 and 5.
		assertEquals("3", g.menuItems().get(4));
		g.tapMenuItem("Goals to Win");
		assertEquals("5", g.menuItems().get(4));
		// A stored value of 7 is neither 3 nor 5; after a restart the next tap still gives 3.
		g.activity.SetConfig("gameLength", "7");
		g = g.restart().settings();
		g.tapMenuItem("Goals to Win");
		assertEquals("3", g.menuItems().get(4));
	}
}
