/*
 * Builds and sets up the free edition's activity with Robolectric and drives its game view as a
 * user would. Game time moves only when idle() advances the paused main looper. Fingers are kept
 * in two slots and sent as MotionEvents whose camera coordinates are scaled to view pixels. Keys
 * are sent as down/up pairs to the activity. The menu helpers find the scene's child MenuScene,
 * read each item's text and tap the item's centre. Because send reports pointers 0 up to the count
 * minus one, fingers must go down in id order and lift in the reverse order.
 */
package com.mivelix.airhockey;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.physics.box2d.Body;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Plays the free edition as a user would: touches on its render surface, keys, game time. */
public final class GameDriver {
	/**
	 * Public so tests can pause the activity and stop its updates.
	 */
	public final ActivityController<com.mivelix.airhockey.free.AirhockeyActivity> controller;
	public final AirhockeyActivity activity;
	private final View mView;
	/**
	 * Two slots, so pointer ids are 0 and 1; a higher id throws ArrayIndexOutOfBoundsException.
	 */
	private final float[] mPointersX = new float[2];
	private final float[] mPointersY = new float[2];
	private int mPointerCount;
	/**
	 * Set when the first finger goes down and shared as the down time by every event of that
	 * gesture.
	 */
	private long mDownTime;

	public GameDriver() {
		this.controller = Robolectric.buildActivity(com.mivelix.airhockey.free.AirhockeyActivity.class).setup();
		this.activity = this.controller.get();
		this.mView = this.activity.findViewById(com.mivelix.airhockey.free.R.id.mainGameView);
		// Zero idle runs the tasks already due, so work that setup posted has run before the
		// driver is used.
		this.idle(0);
	}

	/** Closes this activity and starts the game anew (same app, so the same database). */
	public GameDriver restart() {
		// The old activity goes through pause, stop and destroy before the new one is built.
		this.controller.pause().stop().destroy();
		return new GameDriver();
	}

	/** Opens the main menu by MENU, then its Settings. */
	public GameDriver settings() {
		this.key(KeyEvent.KEYCODE_MENU);
		this.tapMenuItem("[Settings]");
		return this;
	}

	public void idle(final float pSeconds) {
		// Seconds are converted to whole milliseconds, truncating; for example, 0.05f gives 50 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long)(pSeconds * 1000)));
	}

	/** Runs until the puck is in play. */
	public void play() {
		// At most 100 steps of 0.1 s, that is 10 s of game time; it returns without failing if the
		// state never reaches Game.
		for(int i = 0; i < 100 && this.activity.mGameState != AirhockeyActivity.GameState.Game; i++) {
			this.idle(0.1f);
		}
	}

	public Body puck() {
		return (Body)this.activity.mSpritePuck.getUserData();
	}

	public Body top() {
		return (Body)this.activity.mSpritePlayerTop.getUserData();
	}

	public Body bottom() {
		return (Body)this.activity.mSpritePlayerBottom.getUserData();
	}

	/** Puts finger pPointerId down at a point of the camera (second finger: pointer 1). */
	public void down(final int pPointerId, final float pX, final float pY) {
		this.mPointersX[pPointerId] = pX;
		this.mPointersY[pPointerId] = pY;
		this.mPointerCount++;
		if(this.mPointerCount == 1) {
			this.mDownTime = SystemClock.uptimeMillis();
		}
		// The first finger is ACTION_DOWN; a later one is ACTION_POINTER_DOWN with its index in
		// the high bits, so pointer 1 gives 5 | (1 << 8) = 0x105.
		this.send((this.mPointerCount == 1) ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_POINTER_DOWN | (pPointerId << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
	}

	public void move(final int pPointerId, final float pX, final float pY) {
		this.mPointersX[pPointerId] = pX;
		this.mPointersY[pPointerId] = pY;
		this.send(MotionEvent.ACTION_MOVE);
	}

	public void up(final int pPointerId) {
		// Sent before the count drops, so the lifted finger is still part of its own up event.
		this.send((this.mPointerCount == 1) ? MotionEvent.ACTION_UP : MotionEvent.ACTION_POINTER_UP | (pPointerId << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
		this.mPointerCount--;
	}

	public void tap(final float pX, final float pY) {
		this.down(0, pX, pY);
		this.up(0);
	}

	private void send(final int pAction) {
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[this.mPointerCount];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[this.mPointerCount];
		for(int i = 0; i < this.mPointerCount; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Camera units are scaled to view pixels; for example, x 180 on a 360-wide camera and
			// a 320-pixel view becomes 160.
			coords[i].x = this.mPointersX[i] * this.mView.getWidth() / AirhockeyActivity.mCameraWidth;
			coords[i].y = this.mPointersY[i] * this.mView.getHeight() / this.activity.mCamera.getHeight();
		}
		final MotionEvent event = MotionEvent.obtain(this.mDownTime, SystemClock.uptimeMillis(), pAction, this.mPointerCount, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		this.mView.dispatchTouchEvent(event);
		// The event is recycled after the dispatch returns, which gives it back to the platform's
		// pool.
		event.recycle();
	}

	public void key(final int pKeyCode) {
		this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		this.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, pKeyCode));
	}

	public MenuScene menu() {
		return (MenuScene)this.activity.getEngine().getScene().getChildScene();
	}

	/** The texts of the menu's items, as "[Play]" or "Sound". */
	public List<String> menuItems() {
		final List<String> items = new ArrayList<String>();
		for(int i = 0; i < this.menu().getMenuItemCount(); i++) {
			items.add(text((Entity)this.menu().getMenuItem(i)).toString());
		}
		return items;
	}

	/** Taps the middle of the menu item that shows pText. */
	public void tapMenuItem(final String pText) {
		final Entity item = (Entity)this.menu().getMenuItem(this.menuItems().indexOf(pText));
		// Taps the item's scene position plus half its width and height.
		this.tap(item.getSceneX() + item.getWidth() / 2, item.getSceneY() + item.getHeight() / 2);
	}

	private static CharSequence text(final Entity pEntity) {
		// Descends through first children until a Text is reached.
		return (pEntity instanceof Text) ? ((Text)pEntity).getText() : text(pEntity.getChildByIndex(0));
	}
}
