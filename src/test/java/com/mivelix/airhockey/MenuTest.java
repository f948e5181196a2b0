/*
 * Checks the in-game menu through GameDriver. MENU pauses play and lists Continue, Restart,
 * Settings and Exit, and Continue resumes the game. BACK during round start holds the round
 * timers, and Restart resets both scores. Exit, or BACK from the top menu, finishes the activity.
 */
package com.mivelix.airhockey;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_MENU;
import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector2;
import com.mivelix.airhockey.AirhockeyActivity.GameState;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh activity.
	 */
	private final GameDriver g = new GameDriver();

	@Test
	public void menuPausesPlayAndContinueResumes() {
		g.play();
		g.puck().setLinearVelocity(3, 3);
		g.key(KEYCODE_MENU);
		assertEquals(Arrays.asList("[Continue]", "[Restart]", "[Settings]", "[Exit]"), g.menuItems());
		assertEquals(GameState.Menu, g.activity.mGameState);
		assertEquals(0.5f, g.activity.mMessage.mText.getAlpha(), 0);
		// Copied so that later physics steps cannot change the stored position.
		final Vector2 at = g.puck().getPosition().cpy();
		// Two seconds with the menu open and no change in position show that the physics is held.
		g.idle(2);
		assertEquals(at, g.puck().getPosition());
		g.tapMenuItem("[Continue]");
		assertEquals(GameState.Game, g.activity.mGameState);
		assertNull(g.activity.getEngine().getScene().getChildScene());
		assertEquals(1f, g.activity.mMessage.mText.getAlpha(), 0);
		g.idle(0.2f);
		assertNotEquals(at, g.puck().getPosition());
	}

	@Test
	public void backHoldsTheRoundTimersUntilContinue() {
		g.idle(0.5f);
		assertEquals(GameState.RoundInitWait, g.activity.mGameState);
		g.key(KEYCODE_BACK);
		// Five seconds is far longer than the round start takes, yet the puck stays hidden while
		// the menu is up.
		g.idle(5);
		assertEquals(GameState.Menu, g.activity.mGameState);
		assertFalse(g.activity.mSpritePuck.isVisible());
		g.tapMenuItem("[Continue]");
		// About 0.5 s of the round start had passed before BACK, so 1.2 s more reaches the point
		// where the puck is shown.
		g.idle(1.2f);
		assertTrue(g.activity.mSpritePuck.isVisible());
	}

	@Test
	public void restartStartsOverAtNil() {
		g.play();
		g.activity.mScoreTop.setValue(2);
		g.activity.mScoreBottom.setValue(3);
		g.key(KEYCODE_MENU);
		g.tapMenuItem("[Restart]");
		g.idle(0.1f);
		assertEquals(GameState.RoundInitWait, g.activity.mGameState);
		assertEquals(0, g.activity.mScoreTop.mScore + g.activity.mScoreBottom.mScore);
		assertEquals("Get Ready", g.activity.mMessage.mText.getText().toString());
		assertTrue(g.activity.mMessage.mText.isVisible());
	}

	@Test
	public void exitFinishes() {
		g.key(KEYCODE_MENU);
		g.tapMenuItem("[Exit]");
		assertTrue(g.activity.isFinishing());
	}

	@Test
	public void backLeavesSettingsThenQuits() {
		// BACK in Settings goes back to the pause menu, whose first item is Continue, without
		// finishing.
		g.settings().key(KEYCODE_BACK);
		assertEquals("[Continue]", g.menuItems().get(0));
		assertFalse(g.activity.isFinishing());
		// A second BACK, from the top menu, finishes the activity.
		g.key(KEYCODE_BACK);
		assertTrue(g.activity.isFinishing());
	}
}
