/*
 * Loads the game's sound effects from the mfx/ asset folder and plays them, subject to one on/off
 * flag. Load must run before PlaySound, because the Sound fields stay null until then.
 * SceneManager flips the flag through SetState and reads it through GetState. The flag only gates
 * PlaySound; changing it does nothing to a sound that is already playing.
 */
package com.mivelix.airhockey;

import android.content.Context;

import java.io.IOException;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.audio.sound.SoundManager;
import org.andengine.util.debug.Debug;

public class SoundHelper {
	// ===========================================================
	// Fields
	// ===========================================================
	public Sound mSoundCollisionPuckWall;
	public Sound mSoundCollisionPuckPaddle;
	public Sound mSoundCollisionPaddleWall;
	public Sound mSoundStatePuckDropInGoal;
	public Sound mSoundStatePuckHitBackOfGoal;
	public Sound mSoundStateGoalSiren;
	/**
	 * Sound is on by default until SetState changes it.
	 */
	public boolean mSoundEnabled = true;

	// ===========================================================
	// Methods
	// ===========================================================
	public void Load(SoundManager pSoundManager, final Context pContext) {
		// Sets the base path on SoundFactory itself, so it applies to every later asset load made
		// through it.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			this.mSoundCollisionPuckWall = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "puck-wall.ogg");
			this.mSoundCollisionPuckPaddle = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "paddle-puck.ogg");
			this.mSoundCollisionPaddleWall = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "paddle-wall.ogg");
			this.mSoundStatePuckDropInGoal = SoundFactory.createSoundFromAsset(pSoundManager, pContext, "puck-return.ogg");
			this.mSoundStatePuckHitBackOfGoal = SoundFactory.createSoundFromAsset(pSoundManager, pContext,"puck-back-of-goal.ogg");
			this.mSoundStateGoalSiren = SoundFactory.createSoundFromAsset(pSoundManager, pContext,"touch.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}
	public void PlaySound(Sound pSound, double pVolume) {
		// When disabled the call does nothing, and the volume is not applied.
		if (mSoundEnabled) {
			// The volume is narrowed to float and set on the Sound object on each call before
			// playing.
			pSound.setVolume((float)pVolume);
			pSound.play();
		}
	}
	public void SetState(boolean pEnabled) {
		// Changes only the in-memory flag; SceneManager stores the setting separately through
		// SetConfig.
		mSoundEnabled = pEnabled;
	}
	public boolean GetState() {
		return mSoundEnabled;
	}
}
