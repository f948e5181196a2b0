/*
 * Builds the game's AndEngine menu scenes and handles taps on them. MainMenuGet and
 * SettingsMenuGet each create a new MenuScene with this object as its click listener, so every tap
 * arrives in onMenuItemClicked, which dispatches on the item ID. A settings tap changes state held
 * on the AirhockeyActivity, stores it through SetConfig, and swaps in a newly built settings scene
 * so the value labels show the new state. Navigation taps switch between the two menus through
 * SetNewMenuScene. Registered IConfigChangeListeners hear only about opponent-mode changes, and
 * the static helpers turn setting values into display labels or stored strings.
 */
package com.mivelix.airhockey;

import android.opengl.GLES20;

import java.util.ArrayList;

import org.andengine.engine.camera.ZoomCamera;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.MenuScene.IOnMenuItemClickListener;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;

public class SceneManager implements IOnMenuItemClickListener {
	// ===========================================================
	// Constants
	// ===========================================================

	public final static int MENU_MAIN_EXIT = 0;
	/**
	 * Item IDs are what onMenuItemClicked switches on, so each value must stay distinct across
	 * both menus: main-menu IDs sit in 0 to 4 and settings IDs in 40 to 43.
	 */
	public final static int MENU_MAIN_PLAY = 1;
	public final static int MENU_MAIN_CONTINUE = 2;
	public final static int MENU_MAIN_NEW = 3;
	public final static int MENU_MAIN_SETTINGS = 4;
	public final static int MENU_SETTINGS_BACK = 40;
	public final static int MENU_SETTINGS_SOUND = 41;
	public final static int MENU_SETTINGS_GOALS = 42;
	public final static int MENU_SETTINGS_OPPONENTMODE = 43;
	/**
	 * Vertical offset of the whole settings menu; the y positions in SettingsMenuGet are relative
	 * to it, so the title's -235 lands at 5 and the first setting name's -90 at 150.
	 */
	protected static final int BOTTOM_MENU_OFFSET = 240;
	
	// ===========================================================
	// Fields
	// ===========================================================

	private BaseGameActivity mActivity;
	private ZoomCamera mCamera;
	private Font mMenuFont;
	/**
	 * Supplies the fonts, the settings state (sound helper, goals, opponent mode, game-in-progress
	 * flag) and scene switching, while mActivity is used only for the vertex buffer manager and
	 * finish().
	 */
	private AirhockeyActivity mAirhockeyActivity;
	/**
	 * Set true by MainMenuGet and false by SettingsMenuGet; SettingsMenuGet_old leaves it
	 * unchanged, so it records which of those two builders ran last.
	 */
	public boolean isMainMenu;
	/**
	 * Filled by RegisterConfigChangeListener and walked by NotifyConfigChange; duplicates and
	 * nulls are accepted.
	 */
	private ArrayList<IConfigChangeListener> mConfigChangeListeners;

	// ===========================================================
	// Constructors
	// ===========================================================

	public SceneManager(final BaseGameActivity pActivity, final ZoomCamera pCamera, final Font pMenuFont, final AirhockeyActivity pAirhockeyActivity) {
		this.mActivity = pActivity;
		this.mCamera = pCamera;
		this.mMenuFont = pMenuFont;
		this.mAirhockeyActivity = pAirhockeyActivity;
		this.mConfigChangeListeners = new ArrayList<IConfigChangeListener>();
	}

	// ===========================================================
	// Methods
	// ===========================================================
	
	public MenuScene SettingsMenuGet() {
		// Settings menu
		MenuScene settingsMenu = new MenuScene(mCamera);
		// All Text and menu items in this scene share the activity's vertex buffer manager.
		final VertexBufferObjectManager vertexBufferObjectManager = this.mActivity.getVertexBufferObjectManager();
		settingsMenu.setMenuAnimator(new AlphaMenuAnimator(16));
		settingsMenu.setPosition(0.0f, BOTTOM_MENU_OFFSET);
		// Settings menu title
		Text settingsTitle = new Text(0.0f, 0.0f, mAirhockeyActivity.mFontSettingHeadline, "Settings", vertexBufferObjectManager);
		// Centres the title horizontally: with a camera width of 480 and a title 200 wide, x = 240
		// - 100 = 140.
		settingsTitle.setPosition(AirhockeyActivity.mCameraWidth / 2 - settingsTitle.getWidth() / 2, -235.0f);
		settingsMenu.attachChild(settingsTitle);
		// Back button
		final IMenuItem menuItemBack = new ColorMenuItemDecorator(new TextMenuItem(SceneManager.MENU_SETTINGS_BACK, this.mMenuFont, SceneManager.WrapMenuString("Back"), vertexBufferObjectManager), Color.RED, Color.BLACK);
		menuItemBack.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		settingsMenu.addMenuItem(menuItemBack);
		settingsMenu.buildAnimations();
		// Sound
		IMenuItem menuItemSettingsSound = new TextMenuItem(SceneManager.MENU_SETTINGS_SOUND, mAirhockeyActivity.mFontSettingItem, "Sound", vertexBufferObjectManager);
		menuItemSettingsSound.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		menuItemSettingsSound.setPosition(12.0f, -90.0f);
		settingsMenu.addMenuItem(menuItemSettingsSound);
		// Name and value items share MENU_SETTINGS_SOUND, so tapping either label toggles sound.
		// The "on"/"off" text is read from SoundHelper only here at build time, which is why each
		// change rebuilds this whole scene.
		IMenuItem menuItemSettingsSoundValue = new TextMenuItem(SceneManager.MENU_SETTINGS_SOUND, mAirhockeyActivity.mFontSettingValue, SceneManager.GetOnOffStateString(mAirhockeyActivity.mSoundHelper.GetState()), vertexBufferObjectManager);
		menuItemSettingsSoundValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		menuItemSettingsSoundValue.setPosition(15.0f, -60.0f);
		settingsMenu.addMenuItem(menuItemSettingsSoundValue);
		// Goal to win
		IMenuItem menuItemSettingsGoal = new TextMenuItem(SceneManager.MENU_SETTINGS_GOALS, mAirhockeyActivity.mFontSettingItem, "Goals to Win", vertexBufferObjectManager);
		menuItemSettingsGoal.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		menuItemSettingsGoal.setPosition(12.0f, -10.0f);
		settingsMenu.addMenuItem(menuItemSettingsGoal);
		// Shows mGoalsToWin as a plain number; tapping the name or the number cycles it through
		// CycleGoalsToWin.
		IMenuItem menuItemSettingsGoalValue = new TextMenuItem(SceneManager.MENU_SETTINGS_GOALS, mAirhockeyActivity.mFontSettingValue, String.valueOf(mAirhockeyActivity.mGoalsToWin), vertexBufferObjectManager);
		menuItemSettingsGoalValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		menuItemSettingsGoalValue.setPosition(15.0f, 20.0f);
		settingsMenu.addMenuItem(menuItemSettingsGoalValue);
		// Two/One Player Mode
		if (mAirhockeyActivity.mAllowedOnePlayerMode) {
			IMenuItem menuItemSettingsOpponentMode = new TextMenuItem(SceneManager.MENU_SETTINGS_OPPONENTMODE, mAirhockeyActivity.mFontSettingItem, "Opponent Mode", vertexBufferObjectManager);
			menuItemSettingsOpponentMode.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			menuItemSettingsOpponentMode.setPosition(12.0f, 70.0f);
			settingsMenu.addMenuItem(menuItemSettingsOpponentMode);
			// The label comes from OpponentModeString, e.g. OnePlayerMedium shows as "One Player -
			// Medium".
			IMenuItem menuItemSettingsOpponentModeValue = new TextMenuItem(SceneManager.MENU_SETTINGS_OPPONENTMODE, mAirhockeyActivity.mFontSettingValue, SceneManager.OpponentModeString(mAirhockeyActivity.mOpponentMode), vertexBufferObjectManager);
			menuItemSettingsOpponentModeValue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			menuItemSettingsOpponentModeValue.setPosition(15.0f, 100.0f);
			settingsMenu.addMenuItem(menuItemSettingsOpponentModeValue);
		}
		settingsMenu.setBackgroundEnabled(false);
		// Routes taps on this scene back to onMenuItemClicked.
		settingsMenu.setOnMenuItemClickListener(this);
		this.isMainMenu = false;
		return settingsMenu;
	}
	/**
	 * Duplicates are not filtered, so a listener registered twice receives onConfigChanged twice
	 * per change.
	 */
	public void RegisterConfigChangeListener(IConfigChangeListener pConfigChangeListener) {
		mConfigChangeListeners.add(pConfigChangeListener);
	}
	/**
	 * Calls listeners in registration order and skips null entries instead of failing on them.
	 */
	private void NotifyConfigChange() {
		for (IConfigChangeListener obj : mConfigChangeListeners) {
			if (obj != null) {
				obj.onConfigChanged();
			}
		}
	}
	/**
	 * Builds a two-item settings menu laid out by the animator. Its Sound item carries
	 * MENU_MAIN_SETTINGS, so a tap on it is handled like the main menu's Settings item and opens
	 * the menu from SettingsMenuGet; isMainMenu is not touched.
	 */
	public MenuScene SettingsMenuGet_old() {
		MenuScene settingsMenu = new MenuScene(this.mCamera);
		settingsMenu.setMenuAnimator(new AlphaMenuAnimator(16));
		final VertexBufferObjectManager vertexBufferObjectManager = this.mActivity.getVertexBufferObjectManager();
		final IMenuItem menuItemSound = new ColorMenuItemDecorator(new TextMenuItem(SceneManager.MENU_MAIN_SETTINGS, this.mMenuFont, SceneManager.WrapMenuString("Sound"), vertexBufferObjectManager), Color.RED, Color.BLACK);
		menuItemSound.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		settingsMenu.addMenuItem(menuItemSound);
		final IMenuItem menuItemBack = new ColorMenuItemDecorator(new TextMenuItem(SceneManager.MENU_SETTINGS_BACK, this.mMenuFont, SceneManager.WrapMenuString("Back"), vertexBufferObjectManager), Color.RED, Color.BLACK);
		menuItemBack.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		settingsMenu.addMenuItem(menuItemBack);
		settingsMenu.buildAnimations();
		settingsMenu.setBackgroundEnabled(false);
		settingsMenu.setOnMenuItemClickListener(this);
		return settingsMenu;
	}
	public MenuScene MainMenuGet() {
		MenuScene mainMenu = new MenuScene(this.mCamera);
		mainMenu.setMenuAnimator(new AlphaMenuAnimator(16));
		final VertexBufferObjectManager vertexBufferObjectManager = this.mActivity.getVertexBufferObjectManager();
		// With a game in progress the menu offers Continue and Restart, otherwise only Play;
		// Settings and Exit always follow, giving four or three items.
		if (this.mAirhockeyActivity.mGameInProgress) {
			final IMenuItem menuItemContinue = new ColorMenuItemDecorator(new TextMenuItem(SceneManager.MENU_MAIN_CONTINUE, this.mMenuFont, SceneManager.WrapMenuString("Continue"), vertexBufferObjectManager), Color.RED, Color.BLACK);
			menuItemContinue.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			mainMenu.addMenuItem(menuItemContinue);
			final IMenuItem menuItemNew = new ColorMenuItemDecorator(new TextMenuItem(SceneManager.MENU_MAIN_NEW, this.mMenuFont, SceneManager.WrapMenuString("Restart"), vertexBufferObjectManager), Color.RED, Color.BLACK);
			menuItemNew.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			mainMenu.addMenuItem(menuItemNew);
		} else {
			final IMenuItem menuItemPlay = new ColorMenuItemDecorator(new TextMenuItem(SceneManager.MENU_MAIN_PLAY, this.mMenuFont, SceneManager.WrapMenuString("Play"), vertexBufferObjectManager), Color.RED, Color.BLACK);
			menuItemPlay.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			mainMenu.addMenuItem(menuItemPlay);
		}
		final IMenuItem menuItemSettings = new ColorMenuItemDecorator(new TextMenuItem(SceneManager.MENU_MAIN_SETTINGS, this.mMenuFont, SceneManager.WrapMenuString("Settings"), vertexBufferObjectManager), Color.RED, Color.BLACK);
		menuItemSettings.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mainMenu.addMenuItem(menuItemSettings);
		final IMenuItem menuItemExit = new ColorMenuItemDecorator(new TextMenuItem(SceneManager.MENU_MAIN_EXIT, this.mMenuFont, SceneManager.WrapMenuString("Exit"), vertexBufferObjectManager), Color.RED, Color.BLACK);
		menuItemExit.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mainMenu.addMenuItem(menuItemExit);
		// Runs after every item is added, so the animator sees the full item list.
		mainMenu.buildAnimations();
		mainMenu.setBackgroundEnabled(false);
		mainMenu.setOnMenuItemClickListener(this);
		this.isMainMenu = true;
		return mainMenu;
	}
	@Override
	public boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pX, float pY) {
		// Each handled ID returns true; the settings cases update state, persist it, and rebuild
		// the settings scene in that order so the rebuilt labels read the new values.
		switch (pMenuItem.getID()) {
		// Play and Restart take the same path; both call StartOverFromMenu.
		case SceneManager.MENU_MAIN_PLAY:
			mAirhockeyActivity.StartOverFromMenu();
			return true;
		case SceneManager.MENU_MAIN_NEW:
			mAirhockeyActivity.StartOverFromMenu();
			return true;
		case SceneManager.MENU_MAIN_CONTINUE:
			mAirhockeyActivity.ResumeFromMenu();
			return true;
		// A new settings scene is built on every visit rather than reused.
		case SceneManager.MENU_MAIN_SETTINGS:
			mAirhockeyActivity.SetNewMenuScene(SettingsMenuGet());
			return true;
		case SceneManager.MENU_SETTINGS_SOUND:
			// Flips the flag on SoundHelper and stores it under "soundEnabled" as "1" or "0" via
			// IntStringFromBoolean.
			mAirhockeyActivity.mSoundHelper.SetState(!mAirhockeyActivity.mSoundHelper.GetState());
			mAirhockeyActivity.SetConfig("soundEnabled", SceneManager.IntStringFromBoolean(mAirhockeyActivity.mSoundHelper.GetState()));
			mAirhockeyActivity.SetNewMenuScene(SettingsMenuGet());
			return true;
		case SceneManager.MENU_SETTINGS_GOALS:
			// Cycles the goal count, then stores the new count under "gameLength" as a decimal
			// string, e.g. "7".
			mAirhockeyActivity.CycleGoalsToWin();
			mAirhockeyActivity.SetConfig("gameLength", String.valueOf(mAirhockeyActivity.mGoalsToWin));
			mAirhockeyActivity.SetNewMenuScene(SettingsMenuGet());
			return true;
		case SceneManager.MENU_SETTINGS_OPPONENTMODE:
			// The only case that notifies IConfigChangeListeners. The mode is stored under
			// "opponentMode" using the enum-style name from StringFromOpponentMode, and listeners
			// are called after the new scene is set.
			mAirhockeyActivity.CycleOpponentMode();
			mAirhockeyActivity.SetConfig("opponentMode", SceneManager.StringFromOpponentMode(mAirhockeyActivity.mOpponentMode));
			mAirhockeyActivity.SetNewMenuScene(SettingsMenuGet());
			NotifyConfigChange();
			return true;
		case SceneManager.MENU_SETTINGS_BACK:
			// Returning to the main menu rebuilds it, so Continue/Restart versus Play reflects the
			// current mGameInProgress.
			mAirhockeyActivity.SetNewMenuScene(MainMenuGet());
			return true;
		case SceneManager.MENU_MAIN_EXIT:
			// Closes the activity through the BaseGameActivity reference, not through
			// mAirhockeyActivity.
			this.mActivity.finish();
			return true;
		default:
			// Unknown IDs return false, so the tap is reported as unhandled.
			return false;
		}
	}
	
	/**
	 * Gives the name stored as the "opponentMode" config value, spelled like the enum constants. A
	 * constant not listed returns an empty string, and a null argument throws NullPointerException
	 * at the switch.
	 */
	public static String StringFromOpponentMode(AirhockeyActivity.OpponentMode pOpponentMode) {
		String output = "";
		switch (pOpponentMode) {
		case TwoPlayer:
			output = "TwoPlayer";
			break;
		case OnePlayerEasy:
			output = "OnePlayerEasy";
			break;
		case OnePlayerMedium:
			output = "OnePlayerMedium";
			break;
		case OnePlayerDifficult:
			output = "OnePlayerDifficult";
			break;
		}
		return output;
	}

	/**
	 * Gives the label shown in the settings menu, e.g. TwoPlayer becomes "Two Player"; like
	 * StringFromOpponentMode it returns an empty string for an unlisted constant.
	 */
	public static String OpponentModeString(AirhockeyActivity.OpponentMode pOpponentmode) {
		String output = "";
		switch (pOpponentmode) {
		case TwoPlayer:
			output = "Two Player";
			break;
		case OnePlayerEasy:
			output = "One Player - Easy";
			break;
		case OnePlayerMedium:
			output = "One Player - Medium";
			break;
		case OnePlayerDifficult:
			output = "One Player - Difficult";
			break;
		}
		return output;
	}

	/**
	 * Brackets a main-menu label: "Play" becomes "[Play]".
	 */
	public static String WrapMenuString(String s) {
		return "[" + s + "]";
	}

	/**
	 * Value label for the sound row: true gives "on", false gives "off".
	 */
	public static String GetOnOffStateString(boolean state) {
		return state ? "on" : "off";
	}

	/**
	 * Stored form of a boolean setting: true gives "1", false gives "0".
	 */
	public static String IntStringFromBoolean(boolean value) {
		return value ? "1" : "0";
	}

}
