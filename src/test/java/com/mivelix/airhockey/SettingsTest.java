/*
 * Checks that Settings choices are written to the activity's config store and read again at the
 * next start. It also checks that a database upgrade keeps stored values, that choosing Two Player
 * removes the robot's joint from the top paddle, and that Two Player is left out of the cycle
 * without distinct multitouch. Multitouch features are set on Robolectric's package manager before
 * each GameDriver is built, because the activity checks them when it starts.
 */
package com.mivelix.airhockey;

import static android.content.pm.PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH;
import static android.content.pm.PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteOpenHelper;
import com.mivelix.airhockey.AirhockeyActivity.OpponentMode;
import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private static void multitouch(final String pFeature) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(pFeature, true);
	}

	/** Taps Opponent Mode once per mode and checks the mode shown. */
	private static void cycle(final GameDriver g, final String... pModes) {
		for(final String mode : pModes) {
			g.tapMenuItem("Opponent Mode");
			// The settings list is [Back], Sound, its value, Goals to Win, its value, Opponent
			// Mode, its value, so index 6 holds the mode.
			assertEquals(mode, g.menuItems().get(6));
		}
	}

	@Test
	public void settingsAreSavedAndReadAtTheNextStart() {
		GameDriver g = new GameDriver().settings();
		// One tap on each setting: Sound goes to off, goals to win to 3, and the mode from One
		// Player - Easy to One Player - Medium.
		g.tapMenuItem("Sound");
		g.tapMenuItem("Goals to Win");
		g.tapMenuItem("Opponent Mode");
		assertEquals(Arrays.asList("[Back]", "Sound", "off", "Goals to Win", "3", "Opponent Mode", "One Player - Medium"), g.menuItems());
		assertEquals("0", g.activity.GetConfig("soundEnabled"));
		assertEquals("3", g.activity.GetConfig("gameLength"));
		assertEquals("OnePlayerMedium", g.activity.GetConfig("opponentMode"));
		// The restarted game uses the same application database, so the saved values are read at
		// its start.
		g = g.restart();
		assertFalse(g.activity.mSoundHelper.GetState());
		assertEquals(3, g.activity.mGoalsToWin);
		assertEquals(OpponentMode.OnePlayerMedium, g.activity.mOpponentMode);
	}

	@Test
	public void upgradeKeepsTheSavedSettings() throws Exception {
		final DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
		db.writeConf("gameLength", "3");
		// DBHelper is private and is reached by reflection, so the upgrade from version 1 to 2 can
		// be called directly.
		final Field helperField = DBAdapter.class.getDeclaredField("DBHelper");
		helperField.setAccessible(true);
		final SQLiteOpenHelper helper = (SQLiteOpenHelper)helperField.get(db);
		helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
		assertEquals("3", db.readConf("gameLength"));
		// soundEnabled was never written in this test, yet it reads "1" after the upgrade, next to
		// the kept gameLength.
		assertEquals("1", db.readConf("soundEnabled"));
		db.close();
	}

	@Test
	public void twoPlayerTakesTheRobotsJointAway() {
		multitouch(FEATURE_TOUCHSCREEN_MULTITOUCH);
		multitouch(FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		final GameDriver g = new GameDriver().settings();
		// Starting from One Player - Easy, each tap moves one step round the cycle; only Two
		// Player leaves the top paddle with no joint.
		for(final String mode : new String[] {"One Player - Medium", "One Player - Difficult", "Two Player", "One Player - Easy"}) {
			cycle(g, mode);
			assertEquals(mode.equals("Two Player") ? 0 : 1, g.top().getJointList().size);
		}
	}

	@Test
	public void withoutDistinctMultitouchTwoPlayerIsLeftOut() {
		multitouch(FEATURE_TOUCHSCREEN_MULTITOUCH);
		// Only plain multitouch is set, so the activity shows the no-multitouch toast when it
		// starts.
		GameDriver g = new GameDriver();
		assertEquals("Android Version/Device does NOT support MultiTouch.", ShadowToast.getTextOfLatestToast());
		// TwoPlayer is stored, yet the restarted game reads it as OnePlayerEasy.
		g.activity.SetConfig("opponentMode", "TwoPlayer");
		g = g.restart();
		assertEquals(OpponentMode.OnePlayerEasy, g.activity.mOpponentMode);
		cycle(g.settings(), "One Player - Medium", "One Player - Difficult", "One Player - Easy");
	}
}
