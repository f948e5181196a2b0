package com.mivelix.airhockey;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.mivelix.msgserver.MessageServerStandIn;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: launches the free edition as a user would and prints, second by second of
 * game time, what the screen holds. Run with: mvn -q test -Dtest=StartLauncher -Dseconds=N
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
	@Test
	public void start() throws Exception {
		final int seconds = Integer.getInteger("seconds", 10);
		MessageServerStandIn.start();
		// The host's clock starts in 1970; set it to now, so that what the game seeds from it, as the
		// first serve, differs from run to run.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		final AirhockeyActivity activity = Robolectric.buildActivity(com.mivelix.airhockey.free.AirhockeyActivity.class).setup().get();
		for(int second = 0; second <= seconds; second++) {
			if(second > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			final Scene menu = activity.getEngine().getScene().getChildScene();
			System.out.println(String.format("t=%ds state=%s score top:bottom=%d:%d message=\"%s\" %s%s", second, activity.mGameState,
					activity.mScoreTop.mScore, activity.mScoreBottom.mScore, activity.mMessage.mText.getText(),
					activity.mMessage.mText.isVisible() ? "shown" : "hidden", (menu instanceof MenuScene) ? " menu=" + menuItems((MenuScene)menu) : ""));
		}
		MessageServerStandIn.stop();
	}

	private static String menuItems(final MenuScene pMenu) {
		final StringBuilder items = new StringBuilder();
		for(int i = 0; i < pMenu.getMenuItemCount(); i++) {
			items.append(i > 0 ? " " : "").append(text((Entity)pMenu.getMenuItem(i)));
		}
		return items.toString();
	}

	private static CharSequence text(final Entity pEntity) {
		return (pEntity instanceof Text) ? ((Text)pEntity).getText() : text(pEntity.getChildByIndex(0));
	}
}
