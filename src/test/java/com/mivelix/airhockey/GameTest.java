package com.mivelix.airhockey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The table game of the free edition: start, rounds, touch, physics, goals, game over, robot. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private static final float M = 32f;

	/** A table whose saved opponent mode is Two Player on a screen that tells fingers apart. */
	private static GameDriver twoPlayerTable() {
		final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
		shadowOf(packageManager).setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT, true);
		final DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.writeConf("opponentMode", "TwoPlayer");
		db.close();
		final GameDriver game = new GameDriver();
		game.play();
		return game;
	}

	/** Sends the puck from a point, in metres, with a velocity, in metres a second. */
	private static void shoot(final Body pPuck, final float pX, final float pY, final float pVelocityX, final float pVelocityY) {
		pPuck.setTransform(pX, pY, 0);
		pPuck.setLinearVelocity(pVelocityX, pVelocityY);
	}

	@Test
	public void startBuildsTheTableWithARandomServe() {
		final GameDriver game = new GameDriver();
		final AirhockeyActivity activity = game.activity;
		// Robolectric's default screen is 320x470, wider than 0.58125.
		assertEquals(600, activity.mCamera.getHeight(), 0);
		assertEquals(360, AirhockeyActivity.mCameraWidth);
		assertEquals(AirhockeyActivity.GameState.RoundInitWait, activity.mGameState);
		assertEquals("0:0", activity.mScoreTop.mText.getText() + ":" + activity.mScoreBottom.mText.getText());
		assertEquals("Get Ready", activity.mMessage.mText.getText().toString());
		assertTrue(activity.mMessage.mText.isVisible());
		assertFalse(activity.mSpritePuck.isVisible());
		final float serveY = game.puck().getPosition().y * M;
		assertTrue(Math.abs(serveY - 180) < 0.01f || Math.abs(serveY - 420) < 0.01f);
		assertEquals(0.85f * 600, game.bottom().getPosition().y * M, 0.01f);
		assertEquals(0.15f * 600, game.top().getPosition().y * M, 5f);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aThinScreenGetsTheTallTable() {
		final GameDriver game = new GameDriver();
		assertEquals(640, game.activity.mCamera.getHeight(), 0);
		assertEquals(0.85f * 640, game.bottom().getPosition().y * M, 0.01f);
	}

	@Test
	public void roundHidesThePuckThenShowsItThenPlays() {
		final GameDriver game = new GameDriver();
		final AirhockeyActivity activity = game.activity;
		game.idle(1.4f);
		assertFalse(activity.mSpritePuck.isVisible());
		game.idle(0.2f);
		assertTrue(activity.mSpritePuck.isVisible());
		assertEquals(0.5f, activity.mSpritePuck.getAlpha(), 0);
		assertFalse(game.puck().isActive());
		assertTrue(activity.mMessage.mText.isVisible());
		game.idle(1f);
		assertEquals(AirhockeyActivity.GameState.Game, activity.mGameState);
		assertEquals(1f, activity.mSpritePuck.getAlpha(), 0);
		assertTrue(game.puck().isActive());
		assertFalse(activity.mMessage.mText.isVisible());
	}

	@Test
	public void fingerDragsTheBottomPaddleWithinItsHalf() {
		final GameDriver game = new GameDriver();
		game.play();
		final Body paddle = game.bottom();
		game.down(0, paddle.getPosition().x * M + 10, paddle.getPosition().y * M + 10);
		assertEquals(1, paddle.getJointList().size);
		// Towards the top left corner, past the wall and the centre line.
		for(int i = 1; i <= 20; i++) {
			game.move(0, 190 - 10 * i, 520 - 25 * i);
			game.idle(0.05f);
		}
		game.idle(0.5f);
		// The left wall stops it; the middle line, which only paddles hit, holds it in its half.
		assertEquals((6 + 42) / M, paddle.getPosition().x, 0.05f);
		assertEquals((300 + 42 + 1) / M, paddle.getPosition().y, 0.05f);
		game.up(0);
		assertEquals(0, paddle.getJointList().size);
	}

	@Test
	public void collisionsPlayTheirSoundsLouderForHarderHits() {
		final GameDriver game = new GameDriver();
		game.play();
		final SoundHelper sounds = game.activity.mSoundHelper;
		// A slow puck against the left wall stays silent, a fast one plays by its impulse.
		shoot(game.puck(), 2f, 12f, -2f, 0);
		game.idle(1f);
		assertEquals(0, sounds.mSoundCollisionPuckWall.getPlayCount());
		shoot(game.puck(), 2f, 12f, -20f, 0);
		game.idle(0.2f);
		assertEquals(1, sounds.mSoundCollisionPuckWall.getPlayCount());
		assertTrue(sounds.mSoundCollisionPuckWall.getVolume() > 0.2f && sounds.mSoundCollisionPuckWall.getVolume() < 0.5f);
		// The puck straight down onto the resting bottom paddle, then the paddle against the wall.
		shoot(game.puck(), game.bottom().getPosition().x, 12f, 0, 15f);
		game.idle(0.3f);
		assertEquals(1, sounds.mSoundCollisionPuckPaddle.getPlayCount());
		game.bottom().setLinearVelocity(30f, 0);
		game.idle(0.3f);
		assertTrue(sounds.mSoundCollisionPaddleWall.getPlayCount() >= 1);
		// Nothing plays while sound is off.
		sounds.SetState(false);
		shoot(game.puck(), 2f, 12f, -20f, 0);
		game.idle(0.2f);
		assertEquals(1, sounds.mSoundCollisionPuckWall.getPlayCount());
	}

	@Test
	public void goalScoresForTheOtherSideAndServesToTheSideScoredOn() {
		final GameDriver game = twoPlayerTable();
		final AirhockeyActivity activity = game.activity;
		final SoundHelper sounds = activity.mSoundHelper;
		// Into the top goal, left of the top paddle: the bottom scores.
		shoot(game.puck(), 3.5f, 6f, 0, -20f);
		game.idle(0.8f);
		assertEquals(1, activity.mScoreBottom.mScore);
		assertEquals(0, activity.mScoreTop.mScore);
		assertEquals("Goal!", activity.mMessage.mText.getText().toString());
		assertTrue(activity.mMessage.mText.isVisible());
		assertEquals(0, activity.mMessage.mText.getRotation(), 0);
		assertEquals(1, sounds.mSoundStatePuckHitBackOfGoal.getPlayCount());
		assertEquals(1, sounds.mSoundStatePuckDropInGoal.getPlayCount());
		assertEquals(0.3f * 600, game.puck().getPosition().y * M, 0.01f);
		// Into the bottom goal: the top scores, the message turns to it and the bottom half serves.
		game.play();
		shoot(game.puck(), 3.5f, 12f, 0, 20f);
		game.idle(0.8f);
		assertEquals(1, activity.mScoreTop.mScore);
		assertEquals(180, activity.mMessage.mText.getRotation(), 0);
		assertEquals(0.7f * 600, game.puck().getPosition().y * M, 0.01f);
	}

	@Test
	public void aSlowPuckNearAGoalLineIsPushedIn() {
		final GameDriver game = twoPlayerTable();
		// Within a puck width of the top edge, creeping towards the goal.
		shoot(game.puck(), 3.5f, 1f, 0, -0.1f);
		game.idle(0.01f);
		assertEquals(-0.5f, game.puck().getLinearVelocity().y, 0.01f);
		// Leaving the zone, or creeping farther out, it is left alone.
		shoot(game.puck(), 3.5f, 1f, 0, 0.2f);
		game.idle(0.01f);
		assertEquals(0.2f, game.puck().getLinearVelocity().y, 0.01f);
		shoot(game.puck(), 3.5f, 17f, 0, 0.1f);
		game.idle(0.01f);
		assertEquals(0.1f, game.puck().getLinearVelocity().y, 0.01f);
		shoot(game.puck(), 3.5f, 18f, 0, 0.1f);
		game.idle(0.01f);
		assertEquals(0.5f, game.puck().getLinearVelocity().y, 0.01f);
	}

	@Test
	public void theGameEndsAtGoalsToWinAndTheWinnerIsShown() {
		final GameDriver game = twoPlayerTable();
		final AirhockeyActivity activity = game.activity;
		activity.mScoreBottom.setValue(activity.mGoalsToWin - 1);
		shoot(game.puck(), 3.5f, 6f, 0, -20f);
		game.idle(3.5f);
		assertEquals(AirhockeyActivity.GameState.GameOverComplete, activity.mGameState);
		assertEquals("Winner!", activity.mMessage.mText.getText().toString());
		assertEquals(0, activity.mMessage.mText.getRotation(), 0);
		assertFalse(activity.mSpritePuck.isVisible());
		game.idle(2f);
		assertEquals(AirhockeyActivity.GameState.Menu, activity.mGameState);
		assertEquals(Arrays.asList("[Play]", "[Settings]", "[Exit]"), game.menuItems());
		// Played again, the top wins this time: the message turns to it.
		game.tapMenuItem("[Play]");
		game.play();
		activity.mScoreTop.setValue(activity.mGoalsToWin - 1);
		shoot(game.puck(), 3.5f, 12f, 0, 20f);
		game.idle(3.5f);
		assertEquals("Winner!", activity.mMessage.mText.getText().toString());
		assertEquals(180, activity.mMessage.mText.getRotation(), 0);
	}

	@Test
	public void theRobotPlaysTheTopPaddleAndIgnoresFingers() {
		final GameDriver game = new GameDriver();
		game.play();
		final float topY = game.top().getPosition().y;
		game.down(0, game.top().getPosition().x * M, topY * M);
		game.move(0, 40, 250);
		game.up(0);
		// A still puck in the robot's half is shot.
		shoot(game.puck(), 5f, 7f, 0, 0);
		game.idle(1f);
		assertTrue(game.puck().getLinearVelocity().len() > 1f);
		assertTrue(Math.abs(game.top().getPosition().x - 40 / M) > 1f);
	}

	@Test
	public void inTwoPlayerModeASecondFingerDragsTheTopPaddle() {
		final GameDriver game = twoPlayerTable();
		game.down(0, game.bottom().getPosition().x * M, game.bottom().getPosition().y * M);
		game.down(1, game.top().getPosition().x * M, game.top().getPosition().y * M);
		for(int i = 1; i <= 10; i++) {
			game.move(1, game.top().getPosition().x * M - 10, 200);
			game.idle(0.05f);
		}
		assertEquals(200 / M, game.top().getPosition().y, 0.2f);
		assertEquals(1, game.bottom().getJointList().size);
		game.up(1);
		assertEquals(0, game.top().getJointList().size);
	}

	@Test
	public void robotDecisionsFollowThePuck() {
		final GameDriver game = new GameDriver();
		game.play();
		game.controller.pause();
		final AirhockeyActivity activity = game.activity;
		final PaddleRobot robot = new PaddleRobot(activity, game.top(), activity.mFieldData, game.puck(), game.bottom());
		final Body puck = game.puck();
		game.top().setTransform(5f, 5f, 0);
		shoot(puck, 5f, 15f, 0, 0);
		assertEquals(PaddleRobot.DecisionType.GoalDefenseReady, robot.GetDecision());
		shoot(puck, 5f, 6f, 0, -12f);
		assertEquals(PaddleRobot.DecisionType.GoalDefenseSaveAttempt, robot.GetDecision());
		shoot(puck, 5f, 8f, 0, 0);
		assertEquals(PaddleRobot.DecisionType.Shooting, robot.GetDecision());
		shoot(puck, 5f, 4f, 0, 0);
		assertEquals(PaddleRobot.DecisionType.ControlPuckInZone, robot.GetDecision());
		shoot(puck, 0.8f, 1.5f, 0, 0);
		assertEquals(PaddleRobot.DecisionType.GetPuckOutOfCorner, robot.GetDecision());
		shoot(puck, 5f, 25f, 0, 0);
		assertEquals(PaddleRobot.DecisionType.RoundStart, robot.GetDecision());
		activity.mGameState = AirhockeyActivity.GameState.Menu;
		shoot(puck, 5f, 8f, 0, 0);
		assertEquals(PaddleRobot.DecisionType.RoundStart, robot.GetDecision());
	}

	@Test
	public void theRobotKeepsADecisionForItsModesDecisionTime() {
		final GameDriver game = new GameDriver();
		game.play();
		game.controller.pause();
		final AirhockeyActivity activity = game.activity;
		final AirhockeyActivity.OpponentMode[] modes = { AirhockeyActivity.OpponentMode.OnePlayerEasy, AirhockeyActivity.OpponentMode.OnePlayerMedium, AirhockeyActivity.OpponentMode.OnePlayerDifficult };
		final int[] decisionMilliseconds = { 1500, 1000, 700 };
		for(int i = 0; i < modes.length; i++) {
			activity.mOpponentMode = modes[i];
			final PaddleRobot robot = new PaddleRobot(activity, game.top(), activity.mFieldData, game.puck(), game.bottom());
			game.top().setTransform(5f, 5f, 0);
			// Behind the puck: it shoots, its target moving down towards the puck.
			shoot(game.puck(), 5f, 8f, 0, 0);
			robot.onUpdate();
			assertTrue(robot.mjActive.getTarget().y > 5f);
			// The puck crosses to the other half: the robot keeps shooting until its time is up.
			shoot(game.puck(), 5f, 15f, 0, 0);
			game.idle((decisionMilliseconds[i] - 100) / 1000f);
			robot.onUpdate();
			assertTrue(modes[i].name(), robot.mjActive.getTarget().y > 5f);
			game.idle(0.2f);
			robot.onUpdate();
			assertTrue(modes[i].name(), robot.mjActive.getTarget().y < 5f);
			robot.DestroyJoint();
		}
	}
}
