/*
 * Runs a two-paddle air hockey table on AndEngine with Box2D physics. onCreateEngineOptions picks
 * a 360x640 or 360x600 camera from the screen ratio. onCreateResources then loads textures, fonts,
 * sounds and stored settings, and onCreateScene builds the static walls, the puck and two paddles.
 * Paddles follow touches through mouse joints, and the top paddle can be driven by a PaddleRobot
 * instead. The puck's per-frame handler moves mGameState through round setup, play, goals and game
 * over, with timers ending each wait state, while the menu methods and the key handler write the
 * same state from outside.
 */
package com.mivelix.airhockey;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mivelix.airhockey.data.FieldData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;

import java.util.Calendar;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Ellipse;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.UncoloredSprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.controller.MultiTouch;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.shader.ShaderProgram;
import org.andengine.opengl.shader.constants.ShaderProgramConstants;
import org.andengine.opengl.shader.exception.ShaderProgramException;
import org.andengine.opengl.shader.exception.ShaderProgramLinkException;
import org.andengine.opengl.texture.PixelFormat;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.opengl.texture.render.RenderTexture;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.opengl.vbo.attribute.VertexBufferObjectAttributes;
import org.andengine.ui.activity.SimpleLayoutGameActivity;
import org.andengine.util.modifier.ease.EaseQuintIn;
import org.andengine.util.modifier.ease.EaseQuintOut;

/**
 * The static camera size is written once in onCreateEngineOptions and read afterwards by resource
 * loading, scene layout and the nested blur shaders' static strings, so none of those may run
 * before it.
 */
public class AirhockeyActivity extends SimpleLayoutGameActivity {
	// ===========================================================
	// Constants
	// ===========================================================

	public static int mCameraWidth;
	/**
	 * Holds 640 or 600 once onCreateEngineOptions has run; the ice texture choice, wall layout,
	 * goal lines and message positions all scale with it.
	 */
	private static int mCameraHeight;
	/**
	 * Sizes in pixels; dividing by 32 gives physics units, so the paddle is 2.625 units across and
	 * the puck 1.3125.
	 */
	private final int PADDLE_WIDTH = 84;
	private final int PADDLE_HEIGHT = 84;
	private final int PUCK_WIDTH = 42;
	private final int PUCK_HEIGHT = 42;
	
	/**
	 * Box2D never lets two fixtures sharing the same negative group index collide, so giving this
	 * value to the puck and to the paddle-only walls lets the puck pass through those walls while
	 * paddles are still stopped by them.
	 */
	private final static int FILTER_PUCK_PADDLEWALL = -2;

	// Top Table
	private final static float GOAL_WIDTH = 196.0f;

	/**
	 * Speed in physics units per second forced onto a puck whose horizontal speed has dropped
	 * below this value's magnitude; the puck handler flips its sign near either side of the table.
	 */
	private float mDriftX = 0.05f;														// after goal, puck is moving too slowly in X direction, will drift in this direction

	// Game Management
	public enum GameState { None, Menu, RoundInit, RoundInitWait, RoundInitComplete, RoundInitCompleteWait, GameInit, Game, GameOver, GameOverComplete, Goal };
	
	/**
	 * TwoPlayer hands the top paddle to a second finger; the three one-player modes let the
	 * PaddleRobot drive it.
	 */
	public enum OpponentMode {TwoPlayer, OnePlayerEasy, OnePlayerMedium, OnePlayerDifficult};
	
	/**
	 * Shared state machine: the puck's update handler advances it every frame, while
	 * ResumeFromMenu, StartOverFromMenu and onKeyDown set it from outside.
	 */
	public GameState mGameState = GameState.None;
	/**
	 * 0 when no goal is pending; 1 when the puck left through the bottom goal, so the top side
	 * scores and the next puck is placed on the bottom half; 2 is the mirror case.
	 */
	public int mInGoal = 0;																// round init stuff

	// z-index levels
	public final int ZINDEX_BG = 1;
	/**
	 * Higher values draw on top once mScene.sortChildren() runs; paddles sit above wall covers,
	 * which sit above the puck, and the menu cover tops everything.
	 */
	public final int ZINDEX_SHADOW = 2;
	public final int ZINDEX_COPYRIGHT = 2;
	public final int ZINDEX_SCORE_BOTTOM = 3;
	public final int ZINDEX_WALLS = 4;
	public final int ZINDEX_PUCK = 4;
	public final int ZINDEX_WALLCOVER = 5;
	public final int ZINDEX_PADDLE = 6;
	public final int ZINDEX_MESSAGE = 7;
	public final int ZINDEX_MENUCOVER = 8;

	private final String GAME_TITLE = "Air Hockey";

	/**
	 * Starting value for the blur shaders' uniform-location statics until their link step stores
	 * real locations.
	 */
	public static int LOCATION_INVALID = 0;
	
	// ===========================================================
	// Fields
	// ===========================================================

	public AirhockeyActivity mAirhockeyActivity;										// this

	private BitmapTextureAtlas mBitmapTextureAtlasBackground;
	private BitmapTextureAtlas mBitmapTextureAtlasCoverTop;
	private BitmapTextureAtlas mBitmapTextureAtlasCoverBottom;
	private BitmapTextureAtlas mBitmapTextureAtlasCoverTopRight;
	private BuildableBitmapTextureAtlas mBitmapTextureAtlasPaddle;
	private BuildableBitmapTextureAtlas mBitmapTextureAtlasPuck;
	private BuildableBitmapTextureAtlas mBitmapTextureAtlasPaddleShadow;
	private BuildableBitmapTextureAtlas mBitmapTextureAtlasPuckShadow;

	private TextureRegion mPaddleTextureRegion;
	private TextureRegion mPuckTextureRegion;
	private TextureRegion mPaddleShadowTextureRegion;
	private TextureRegion mPuckShadowTextureRegion;
	private TextureRegion mBackgroundTextureRegion;
	private TextureRegion mCoverBottomTextureRegion;
	private TextureRegion mCoverTopRightTextureRegion;
	private TextureRegion mCoverTopTextureRegion;

	private Font mFontScore;
	private Font mFontMessage;
	public  Font mFontSettingHeadline;
	public  Font mFontSettingItem;
	public  Font mFontSettingValue;
	private Font mFontCopyright;

	private Font mFontMenu;																// font for menu headlines
	
	public Sprite mSpritePuck;
	public Sprite mSpritePlayerBottom;													// Bottom paddle/player controlled by player
	public Sprite mSpritePlayerTop;														// Top paddle/player, may be controlled by the robot

	private Scene mScene;

	private Rectangle mRectMenuBack;													// when menu shown, lighten the background by putting a colored rect over it

	private String mVersion;															// Release version
	private int mVersionCode;
	private String mCopyright;

	public FieldData mFieldData;
	PhysicsWorld mPhysicsWorld;

	Score mScoreTop;
	Score mScoreBottom;
	Message mMessage;

	public int mGoalsToWin = 5;
	
	public boolean mAllowedOnePlayerMode = true;
	public boolean mAllowedTwoPlayerMode = true;
	public OpponentMode mOpponentMode = OpponentMode.OnePlayerEasy;
												
	public boolean mGameInProgress;

	public SoundHelper mSoundHelper;

	private SceneManager mSceneManager;

	private RenderTexture mRenderTexture1;
	private RenderTexture mRenderTexture2;
	private Sprite mRenderTextureSprite1;
	private Sprite mRenderTextureSprite2;
	private boolean mRenderTexturesInitialized = false;

    /**
     * Created in onCreateEngineOptions at the chosen camera size.
     */
    ZoomCamera mCamera;
	// ===========================================================
	// Constructors
	// ===========================================================
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		mAirhockeyActivity = this;
		
    	android.view.WindowManager wm = this.getWindowManager();
    	Display display = wm.getDefaultDisplay();
    	int nScreenWidth = display.getWidth();
    	int nScreenHeight = display.getHeight();

    	// Width over height in portrait, for example 720 / 1280 = 0.5625 or 480 / 800 = 0.6.
    	double dRatio = (double)nScreenWidth / nScreenHeight; 

    	Log.d("ratio", "r:" + dRatio + " w:" + nScreenWidth + " h:" + nScreenHeight);

        // Set up for different screen resolutions; other ratios fall back to the nearest of the two camera sizes
        if(dRatio == 0.5625)       										// 16x9
        {
        	mCameraWidth = 360;
        	mCameraHeight = 640;
        	Log.d("ratio", "setting 360x640");
        } else if(dRatio == 0.6)
        {
        	mCameraWidth = 360;
        	mCameraHeight = 600;
        	Log.d("ratio", "setting 360x600");
        } else {
        	// 0.58125 is halfway between 0.5625 and 0.6, so other ratios take the nearer camera:
        	// 600 / 1024 = 0.586 chooses 360x600, while 480 / 854 = 0.562 chooses 360x640.
        	if (dRatio <=  0.58125)
        	{
        		mCameraWidth = 360;
        		mCameraHeight = 640;
        		Log.d("ratio", "setting thin default");
        	} else {
        		mCameraWidth = 360;
        		mCameraHeight = 600;
        		Log.d("ratio", "setting wide default");
        	}
        }

        // Create the camera with selected resolution
        mCamera = new ZoomCamera(0, 0, mCameraWidth, mCameraHeight);              // x, y, width, height

        // Fullscreen, locked to portrait; RatioResolutionPolicy scales the camera to the screen
        // while keeping its aspect ratio.
        EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
                                          new RatioResolutionPolicy(mCameraWidth, mCameraHeight),
                                          mCamera);

        // Two fingers must be tracked at once so both paddles can be dragged in two-player mode.
        engineOptions.getTouchOptions().setNeedsMultiTouch(true);
        
        engineOptions.getAudioOptions().setNeedsSound(true);										

		// Without distinct multitouch, two-player mode is switched off here; onCreateResources and
		// CycleOpponentMode both respect mAllowedTwoPlayerMode afterwards.
		if(MultiTouch.isSupported(this)) {
			if(MultiTouch.isSupportedDistinct(this))
				Log.d("onLoadEngine","MultiTouch detected --> Both controls will work properly!");
			else {
				Log.d("onLoadEngine","MultiTouch detected, but your device has problems distinguishing between fingers.");
				Toast.makeText(this, "Android Version/Device does NOT support MultiTouch.", Toast.LENGTH_LONG).show();
				mAllowedTwoPlayerMode = false;
			}
		} else {
			Log.d("onLoadEngine","Android Version does NOT support MultiTouch");
			Toast.makeText(this, "Android Version does NOT support MultiTouch.",	Toast.LENGTH_LONG).show();
			mAllowedTwoPlayerMode = false;
		}

        return engineOptions;
    }
	
	@Override
    public Engine onCreateEngine(EngineOptions pEngineOptions) {
	    	// Caps the engine at 120 updates per second.
	    	return new LimitedFPSEngine(pEngineOptions, 120) {
	    		@Override
				public void onDrawFrame(GLState pGLState) throws InterruptedException {
					super.onDrawFrame(pGLState);
	    		}
	    		
	    		private void initRenderTexture(final GLState pGLState) {
	    			AirhockeyActivity.this.mRenderTexture1 = new RenderTexture(this.getTextureManager(), mCamera.getSurfaceWidth(), mCamera.getSurfaceHeight(), PixelFormat.RGBA_4444);
	    			AirhockeyActivity.this.mRenderTexture1.init(pGLState);
	    			AirhockeyActivity.this.mRenderTextureSprite1 = new UncoloredSprite(0, 0, TextureRegionFactory.extractFromTexture(AirhockeyActivity.this.mRenderTexture1), this.getVertexBufferObjectManager());
	    			AirhockeyActivity.this.mRenderTextureSprite1.setShaderProgram(GaussianBlurPass1ShaderProgram.getInstance());
	    			
	    			AirhockeyActivity.this.mRenderTexture2 = new RenderTexture(this.getTextureManager(), mCamera.getSurfaceWidth(), mCamera.getSurfaceHeight(), PixelFormat.RGBA_4444);
	    			AirhockeyActivity.this.mRenderTexture2.init(pGLState);
	    			AirhockeyActivity.this.mRenderTextureSprite2 = new UncoloredSprite(0, 0, TextureRegionFactory.extractFromTexture(AirhockeyActivity.this.mRenderTexture2), this.getVertexBufferObjectManager());
	    			AirhockeyActivity.this.mRenderTextureSprite2.setShaderProgram(GaussianBlurPass2ShaderProgram.getInstance());
	    		}
	    	};
    } 
	
	// ===========================================================
	// Mouse Joints
	// ===========================================================
	public MouseJoint createMouseJoint(Body pBodyBox, Body pBodyGround) {
		// Attaches the paddle body to a ground body with a mouse joint whose target starts at the
		// paddle's current position, so grabbing never makes it jump; callers move it later with
		// setTarget and remove it with destroyJoint.
		Vector2 vPos = pBodyBox.getPosition();
		Vector2 v = Vector2Pool.obtain(vPos.x, vPos.y);
		MouseJointDef mjd = new MouseJointDef();
		
		mjd.bodyA = pBodyGround;
		mjd.bodyB = pBodyBox;
		// Damping ratio 1 with a 500 Hz frequency makes a stiff spring that settles on the target
		// without oscillating.
		mjd.dampingRatio = 1;
		mjd.frequencyHz = 500; 
		// Scaling maxForce by mass caps the pull at the same acceleration of 500 units per second
		// squared whatever the paddle's density.
		mjd.maxForce = 500 * pBodyBox.getMass();
		mjd.collideConnected = true;
		
		// set copies the coordinates, so the pooled vector can be returned to the pool right
		// after.
		mjd.target.set(v);
		Vector2Pool.recycle(v);
		return (MouseJoint) mPhysicsWorld.createJoint(mjd);
	}
	// end Mouse Joints
	// =============================================
	
	@Override
	protected int getLayoutID() {
		return 0;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return 0;
	}
	
	/**
	 * Only a camera height of exactly 640 picks the taller ice image; any other height, in
	 * practice 600, gets the shorter one.
	 */
	private static String getIceTexture(int pCameraHeight)
	{
		final String IMAGE_ICE;
		
        if(pCameraHeight == 640)
            IMAGE_ICE= "hockeyice360x640.png";
        else
            IMAGE_ICE = "hockeyice360x600.png";

        return IMAGE_ICE;
	}
	
	@Override
	public void onCreateResources() 
	{
				
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
        	
		// The buildable atlases are sized to hold one packed image each with padding, such as the
		// 84 px paddle in a 128 px atlas.
		this.mBitmapTextureAtlasPaddle = new BuildableBitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.BILINEAR);
		this.mBitmapTextureAtlasPuck = new BuildableBitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR);
		this.mBitmapTextureAtlasPaddleShadow = new BuildableBitmapTextureAtlas(this.getTextureManager(), 192, 192, TextureOptions.BILINEAR);
		this.mBitmapTextureAtlasPuckShadow = new BuildableBitmapTextureAtlas(this.getTextureManager(), 64, 64, TextureOptions.BILINEAR);

		// Fixed-layout atlases: the 360x1024 background atlas fits either 360x640 or 360x600 ice
		// image at its origin.
		this.mBitmapTextureAtlasBackground = new BitmapTextureAtlas(this.getTextureManager(), 360, 1024, TextureOptions.BILINEAR);
		this.mBitmapTextureAtlasCoverTop = new BitmapTextureAtlas(this.getTextureManager(), 360, 18, TextureOptions.BILINEAR);
		this.mBitmapTextureAtlasCoverBottom = new BitmapTextureAtlas(this.getTextureManager(), 190, 12, TextureOptions.BILINEAR);
		this.mBitmapTextureAtlasCoverTopRight = new BitmapTextureAtlas(this.getTextureManager(), 8, 48, TextureOptions.BILINEAR);
		
		this.mPaddleTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlasPaddle, getAssets(), "paddle3_84.png");
		this.mPuckTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlasPuck, getAssets(), "puck1_42.png");
		this.mPaddleShadowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlasPaddleShadow, getAssets(), "paddleshadow84.png");
		this.mPuckShadowTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlasPuckShadow, getAssets(), "puckshadow42.png");

		// mCameraHeight must already be set, so this depends on onCreateEngineOptions having run
		// first.
		this.mBackgroundTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlasBackground, this, AirhockeyActivity.getIceTexture(mCameraHeight), 0, 0);
		this.mCoverTopTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlasCoverTop, this, "puckshieldtop.png", 0, 0);
		this.mCoverBottomTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlasCoverBottom, this, "puckshieldbottom.png", 0, 0);
		this.mCoverTopRightTextureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlasCoverTopRight, this, "shadowshieldtopright.png", 0, 0);

		// Each buildable atlas must be built, which packs its regions, before it is loaded; if any
		// build throws, the remaining builds and loads in this block are skipped and only the
		// stack trace is printed.
		try 
		{
			this.mBitmapTextureAtlasPaddle.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 1));
			this.mBitmapTextureAtlasPaddle.load();
			this.mBitmapTextureAtlasPuck.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 1));
			this.mBitmapTextureAtlasPuck.load();
			this.mBitmapTextureAtlasPaddleShadow.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 1));
			this.mBitmapTextureAtlasPaddleShadow.load();
			this.mBitmapTextureAtlasPuckShadow.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 1));
			this.mBitmapTextureAtlasPuckShadow.load();
      
 		} catch (final ITextureAtlasBuilder.TextureAtlasBuilderException e) 
		{
			e.printStackTrace();
		}
			
        this.mBitmapTextureAtlasBackground.load();
        this.mBitmapTextureAtlasCoverTop.load();
        this.mBitmapTextureAtlasCoverBottom.load();
        this.mBitmapTextureAtlasCoverTopRight.load();
        
    	// The sound helper must exist before LoadSettings runs, because LoadSettings sets its
    	// enabled state.
    	mSoundHelper = new SoundHelper();														// sound objects

    	mSoundHelper.Load(this.mEngine.getSoundManager(), this);
        
        LoadSettings();
        
        // A stored two-player choice falls back to easy one-player on devices where
        // onCreateEngineOptions found no distinct multitouch.
        if(mOpponentMode == OpponentMode.TwoPlayer && mAllowedTwoPlayerMode == false)			// two player mode needs distinct multitouch
            mOpponentMode = OpponentMode.OnePlayerEasy;
        
        // Each font is rasterised into its own 256x256 texture, or 512x512 for the menu font, and
        // must be loaded before any Text uses it.
        mFontScore = FontFactory.createFromAsset(
            this.getFontManager(),
            this.getTextureManager(),
            256,
            256,
            this.getAssets(),
            "font/DIGITALDREAM.ttf",
            32.0f,
            true,
            Color.argb(200, 214, 0, 0));
    	
    	this.mFontScore.load();

        mFontMessage = FontFactory.createFromAsset(
            this.getFontManager(),
            this.getTextureManager(),
            256,
            256,
            this.getAssets(),
            "font/Palo_Alto_Regular.ttf",
            48.0f,
            true,
            Color.argb(220, 0, 0, 0));
    	
    	this.mFontMessage.load();

        mFontCopyright = FontFactory.createFromAsset(
            this.getFontManager(),
            this.getTextureManager(),
            256,
            256,
            this.getAssets(),
            "font/Palo_Alto_Regular.ttf",
            10.0f,
            true,
            Color.argb(128, 160, 160, 160));
    	
    	this.mFontCopyright.load();

        mFontMenu = FontFactory.createFromAsset(
                this.getFontManager(),
                this.getTextureManager(),
                512,
                512,
                this.getAssets(),
                "font/old_stamper.ttf",
                45.0f,
                true,
                0xFF888888);
        
        this.mFontMenu.load();
        
       mFontSettingHeadline = FontFactory.createFromAsset(
                this.getFontManager(),
                this.getTextureManager(),
                256,
                256,
                this.getAssets(),
                "font/FtraBk__.ttf",
                48.0f,
                true,
                Color.argb(255, 0, 0, 0));
        
        this.mFontSettingHeadline.load();        

       mFontSettingItem = FontFactory.createFromAsset(
                this.getFontManager(),
                this.getTextureManager(),
                256,
                256,
                this.getAssets(),
                "font/FtraBk__.ttf",
                32.0f,
                true,
                Color.BLACK);

        this.mFontSettingItem.load();        

       mFontSettingValue = FontFactory.createFromAsset(
                this.getFontManager(),
                this.getTextureManager(),
                256,
                256,
                this.getAssets(),
                "font/FtraBk__.ttf",
                24.0f,
                true,
                Color.argb(255, 200, 0, 0));
                       
        this.mFontSettingValue.load();        

        // Created last because it needs the camera and the already loaded menu font.
        mSceneManager = new SceneManager(this, mCamera, mFontMenu, this);
	}

	@Override
	public Scene onCreateScene()
	{
		// Zero gravity for a flat table; false disables body sleeping, so slow bodies keep being
		// simulated.
		mPhysicsWorld = new PhysicsWorld(new Vector2(0, 0), false);
		// With a zero velocity threshold Box2D applies restitution to every collision, so even
		// slow touches bounce instead of sticking.
		World.setVelocityThreshold(0.0f);													// improve stability

		this.mScene = new Scene();
		this.mScene.setBackground(new Background(0.9f, 0.9f, 0.9f));
	
		final VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
	

		// Field Map Initialization

		// Top Table
		final Rectangle rectangleBottomTable1 = new Rectangle(0, mCameraHeight - 10, (mCameraWidth / 2) - (GOAL_WIDTH / 2), 10, vertexBufferObjectManager);   // inside
		// With a 360-wide camera each goal-side piece reaches 180 - 98 = 82 px, so the gap from x
		// = 82 to x = 278 is the 196 px goal mouth; this right-hand piece starts at 278 and is
		// given the full camera width.
		final Rectangle rectangleBottomTable2 = new Rectangle((mCameraWidth / 2) + (GOAL_WIDTH / 2), mCameraHeight - 10, mCameraWidth, 10, vertexBufferObjectManager);            // inside
		final Rectangle rectangleTopTable1 = new Rectangle(0, 0, (mCameraWidth / 2) - (GOAL_WIDTH / 2), 10, vertexBufferObjectManager);                         // inside
		final Rectangle rectangleTopTable2 = new Rectangle((mCameraWidth / 2) + (GOAL_WIDTH / 2), 0, mCameraWidth, 10, vertexBufferObjectManager);                  // inside
		// The side walls are 6 px wide and are never attached to the scene; they only give size
		// and position to the wall bodies and to mFieldData.
		final Rectangle rectangleWallLeft = new Rectangle(0, 0, 6, mCameraHeight, vertexBufferObjectManager);
		final Rectangle rectangleWallRight = new Rectangle(mCameraWidth - 6, 0, 6, mCameraHeight, vertexBufferObjectManager);
		// The only drawn wall strip, stopping 40 px short of each end of the table.
		final Rectangle rectangleWallRightVisible = new Rectangle(mCameraWidth - 6, 40, 6, mCameraHeight - 80, vertexBufferObjectManager);					// Gray shadow of rectangleWallRight

        rectangleWallRightVisible.setColor(0.23828125f, 0.234375f, 0.20703125f);

        // Round bumpers at each goal post, at x = 82 and x = 278; their bodies are circles of
        // radius 6 centred on these positions.
        final Ellipse ellipseTopBumperTable1 = new Ellipse((mCameraWidth / 2) - (GOAL_WIDTH / 2), 4, 6, 6, vertexBufferObjectManager);
		final Ellipse ellipseTopBumperTable2 = new Ellipse((mCameraWidth / 2) + (GOAL_WIDTH / 2), 4, 6, 6, vertexBufferObjectManager);
		final Ellipse ellipseBottomBumperTable1 = new Ellipse((mCameraWidth / 2) - (GOAL_WIDTH / 2), mCameraHeight - 10 + 6, 6, 6, vertexBufferObjectManager);        // inside
		final Ellipse ellipseBottomBumperTable2 = new Ellipse((mCameraWidth / 2) + (GOAL_WIDTH / 2), mCameraHeight - 10 + 6, 6, 6, vertexBufferObjectManager);        // inside

		rectangleWallRightVisible.setZIndex(ZINDEX_WALLS);
		
		// Walls that only block the paddles: top, bottom and the middle line
		final Rectangle rectanglePaddleBottom = new Rectangle(0, mCameraHeight - 10, mCameraWidth, 10, vertexBufferObjectManager);
		final Rectangle rectanglePaddleTop = new Rectangle(0, 0, mCameraWidth, 10, vertexBufferObjectManager);
		// A 2 px strip centred on the half-way line, y = 319 to 321 for a 640 camera.
		final Rectangle rectanglePaddleMiddle = new Rectangle(0, mCameraHeight / 2 - 1, mCameraWidth, 2, vertexBufferObjectManager);

		// Density 10, elasticity 0.9 and zero friction, so the puck rebounds off walls keeping
		// most of its speed and without spin-induced drag.
		final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(10, 0.9f, 0.0f);

		// The "wall" user data is what the contact listener matches to choose collision sounds.
		Body body1 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectangleBottomTable1, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body1.setUserData("wall");
		Body body2 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectangleBottomTable2, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body2.setUserData("wall");
		Body body3 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectangleTopTable1, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body3.setUserData("wall");
		Body body4 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectangleTopTable2, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body4.setUserData("wall");
		Body body5 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectangleWallLeft, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body5.setUserData("wall");
		Body body6 = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectangleWallRight, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body6.setUserData("wall");

		// Goal Bumpers Top
		Body body7 = PhysicsFactory.createCircleBody(this.mPhysicsWorld, ellipseTopBumperTable1.getX(), ellipseTopBumperTable1.getY(), 6, 0, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body7.setUserData("wall");

		final Body body8 = PhysicsFactory.createCircleBody(this.mPhysicsWorld, ellipseTopBumperTable2.getX(), ellipseTopBumperTable2.getY(), 6, 0, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body8.setUserData("wall");

		// Goal Bumpers Bottom
		Body body9 = PhysicsFactory.createCircleBody(this.mPhysicsWorld, ellipseBottomBumperTable1.getX(), ellipseBottomBumperTable1.getY(), 6, 0, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body9.setUserData("wall");

		Body body10 = PhysicsFactory.createCircleBody(this.mPhysicsWorld, ellipseBottomBumperTable2.getX(), ellipseBottomBumperTable2.getY(), 6, 0, BodyDef.BodyType.StaticBody, wallFixtureDef);
		body10.setUserData("wall");

		// Block off middle no man's land section, this is ignored by the puck,
		// but it blocks paddles from crossing to the other side of the table.

		final FixtureDef paddleWallFixtureDef = PhysicsFactory.createFixtureDef(10, 0.9f, 0.0f);
		paddleWallFixtureDef.filter.groupIndex = AirhockeyActivity.FILTER_PUCK_PADDLEWALL; // if puck and object use the same negative group index, puck and object never collide, but do collide with everything else

		// The paddle-only walls span the full width at top and bottom, goal mouths included, so
		// paddles cannot enter a goal while the puck, sharing their group index, passes through.
		Body bodyBottomPaddleWall = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectanglePaddleBottom, BodyDef.BodyType.StaticBody, paddleWallFixtureDef);
		bodyBottomPaddleWall.setUserData("wall");		
		Body bodyTopPaddleWall = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectanglePaddleTop, BodyDef.BodyType.StaticBody, paddleWallFixtureDef);
		bodyTopPaddleWall.setUserData("wall");
		Body bodyPaddleMiddleWall = PhysicsFactory.createBoxBody(this.mPhysicsWorld, rectanglePaddleMiddle, BodyDef.BodyType.StaticBody, paddleWallFixtureDef);
		// Tagged "paddleblock" rather than "wall", so paddle hits on the centre line make no sound
		// in the contact listener.
		bodyPaddleMiddleWall.setUserData("paddleblock");

		// Full-screen white at 70% alpha above every other layer; shown while a menu is up to fade
		// the table behind it.
		mRectMenuBack = new Rectangle(0,0,mCameraWidth,mCameraHeight, vertexBufferObjectManager);
		mRectMenuBack.setColor(1.0f, 1.0f, 1.0f, 0.7f);
		mRectMenuBack.setZIndex(ZINDEX_MENUCOVER);
		mRectMenuBack.setVisible(false);
		
		this.mScene.attachChild(rectangleBottomTable1);
		this.mScene.attachChild(rectangleBottomTable2);
		this.mScene.attachChild(rectangleTopTable1);
		this.mScene.attachChild(rectangleTopTable2);
		this.mScene.attachChild(rectangleWallRightVisible);
		this.mScene.attachChild(mRectMenuBack);					// menu fader

		// The physics world steps as part of the scene's update, so anything that pauses scene
		// updates also pauses the physics.
		this.mScene.registerUpdateHandler(this.mPhysicsWorld);

		// activate touch on the scene
		this.mScene.setTouchAreaBindingOnActionDownEnabled(true);

		// background image
        final Sprite spriteBackground = new Sprite(0,0, this.mBackgroundTextureRegion, this.getVertexBufferObjectManager());
        // The ice image is drawn at the lowest z level.
        this.mScene.attachChild(spriteBackground);
        spriteBackground.setZIndex(ZINDEX_BG);

        final Sprite spriteCoverTop = new Sprite(0,0, this.mCoverTopTextureRegion, this.getVertexBufferObjectManager());	
        this.mScene.attachChild(spriteCoverTop);
        spriteCoverTop.setPosition(0,-5);
        spriteCoverTop.setZIndex(ZINDEX_WALLCOVER);
        
        final Sprite spriteCoverTopRight = new Sprite(0,0, this.mCoverTopRightTextureRegion, this.getVertexBufferObjectManager());	
        this.mScene.attachChild(spriteCoverTopRight);
        spriteCoverTopRight.setPosition(mCameraWidth - spriteCoverTopRight.getWidth(),-5);
        spriteCoverTopRight.setZIndex(ZINDEX_WALLCOVER);
        
        final Sprite spriteCoverBottom = new Sprite(0,0, this.mCoverBottomTextureRegion, this.getVertexBufferObjectManager());	
        this.mScene.attachChild(spriteCoverBottom);
        // Sits 85 px from the left and 5 px below the bottom edge minus the sprite's height,
        // covering the bottom goal area.
        spriteCoverBottom.setPosition(85,mCameraHeight - spriteCoverBottom.getHeight() + 5);
        spriteCoverBottom.setZIndex(ZINDEX_WALLCOVER);

        // Initialize play field map info for paddles
		mFieldData = new FieldData();
        // Play area in physics units; for a 360x640 camera: x from 6 / 32 = 0.1875 to 354 / 32 =
        // 11.0625, y from 10 / 32 = 0.3125 to 630 / 32 = 19.6875, centre line at 10.
        mFieldData.fieldMinX = (rectangleWallLeft.getX() + rectangleWallLeft.getWidth()) / 32f;
        mFieldData.fieldMaxX = rectangleWallRight.getX() / 32f;	
        mFieldData.fieldMinY = (rectangleTopTable1.getY() + rectangleTopTable1.getHeight()) / 32f;
        mFieldData.fieldMaxY = rectangleBottomTable1.getY() / 32f;	
        mFieldData.centerlineY = (mCameraHeight / 2) / 32f;
        mFieldData.goalWidth = GOAL_WIDTH / 32f;
        mFieldData.paddleWidth = PADDLE_WIDTH/32f;						

        mFieldData.puckWidth = PUCK_WIDTH/32f;				
        
        mFieldData.fieldWidth = mCameraWidth/32f;
        mFieldData.fieldHeight = mCameraHeight/32f;		
        
        // Initialize scoreboard
        mScoreTop = new Score((int)(mCameraWidth*0.87), (int)(mCameraHeight*0.4), 0, mFontScore, vertexBufferObjectManager, this.mScene);
        mScoreBottom = new Score((int)(mCameraWidth*0.87), (int)(mCameraHeight*0.54), 0, mFontScore, vertexBufferObjectManager, this.mScene);
        mScoreTop.mText.setZIndex(ZINDEX_SCORE_BOTTOM);
        mScoreBottom.mText.setZIndex(ZINDEX_SCORE_BOTTOM);
        
        // Initialize copyright info
        Context ctx = getApplicationContext();
        try {
        	PackageInfo pInfo = getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
        	mVersion = pInfo.versionName;
        	mVersionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
        
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        mCopyright = GAME_TITLE + " v" + mVersion + " (c)" + year + " Sample Studio";

        // copyright text
        final float fCopyTextOffsetY;
        final float fCopyTextOffsetX;
        
        // Offsets differ slightly between the two camera heights to keep the text in the same
        // place on the ice image; for 640 it starts at (183.6, 441.6).
        if(mCameraHeight == 640){
        	fCopyTextOffsetY = mCameraHeight * 0.69f;
        	fCopyTextOffsetX = mCameraWidth * .51f;
        } else {
        	fCopyTextOffsetY = mCameraHeight * 0.70f;
        	fCopyTextOffsetX = mCameraWidth * .52f;
        }
        
        // The Text is sized for up to 100 characters.
        final Text textCopyright = new Text(fCopyTextOffsetX, fCopyTextOffsetY, mFontCopyright, mCopyright, 100,  this.getVertexBufferObjectManager());
        textCopyright.setZIndex(ZINDEX_COPYRIGHT);
        mScene.attachChild(textCopyright);
        
        // Add puck
		mSpritePuck = addPuck(mCameraWidth / 2 - PUCK_WIDTH / 2, mCameraHeight / 2 - PUCK_HEIGHT / 2);

		// Add paddles, each limited to its own half of the table
		mSpritePlayerBottom = addPaddle(mCameraWidth / 2 - PADDLE_WIDTH / 2, (int)(mCameraHeight*0.85) - PADDLE_HEIGHT / 2, ((mCameraHeight / 2) + PADDLE_WIDTH/2 + 1f) / 32f, (mCameraHeight - PADDLE_WIDTH/2 - 10f) / 32f, false);
		// Must come after addPuck and after the bottom paddle, because the robot created for this
		// paddle reads both of their bodies. Paddle centres are limited to their own half: for
		// 640, the bottom paddle's y runs from (320 + 42 + 1) / 32 = 11.34 to 588 / 32 = 18.375,
		// the top paddle's from 52 / 32 = 1.625 to 277 / 32 = 8.66.
		mSpritePlayerTop = addPaddle(mCameraWidth / 2 - PADDLE_WIDTH / 2, (int)(mCameraHeight*0.15) - PADDLE_HEIGHT / 2, (PADDLE_WIDTH/2 + 10f) / 32f, ((mCameraHeight / 2) - PADDLE_WIDTH/2 - 1f) / 32f, true);
		
		// Start the first round
		this.mGameState = GameState.RoundInit;
		Random r = new Random(System.currentTimeMillis());
		// Yields 1 or 2, so the first puck is placed on a random half, just as after a goal.
		mInGoal = r.nextInt(2) + 1;		// simulate goal, just give puck to someone at start
        // Created centred and visible, so "Get Ready" shows during the first round setup.
        mMessage = new Message(mCameraWidth / 2, mCameraHeight / 2, "Get Ready", mFontMessage, vertexBufferObjectManager, this.mScene);
        mMessage.mText.setZIndex(ZINDEX_MESSAGE);
        mGameInProgress = true;
        
		// Init contact listener: collision sounds scaled by impulse
		ContactListener contactListener = new ContactListener()	{
			@Override
			public void beginContact(Contact pContact)
			{
			}

			@Override
			public void endContact(Contact pContact)
			{
			}

			@Override
			public void preSolve(Contact pContact, Manifold pOldManifold)
			{
			}

			@Override
			public void postSolve(final Contact pContact, final ContactImpulse pImpulse)
			{
				// Runs after each contact is solved; user data tags pick the sound, and the first
				// normal impulse, capped at 1, picks its volume.
				final Body bodyA = pContact.getFixtureA().getBody();
				final Body bodyB = pContact.getFixtureB().getBody();			

				// Puck contacts are checked first, so a puck-wall hit and a puck-paddle hit are
				// told apart before paddle-only contacts are considered.
				if (bodyA.getUserData().equals("puck")
						|| bodyB.getUserData().equals("puck")) {
					if (bodyA.getUserData().equals("wall")
							|| bodyB.getUserData().equals("wall"))
					{	
						// For example an impulse of 150 gives 150 / 375 = 0.4; below an impulse of
						// 37.5 the volume is under 0.10 and nothing plays.
						final double dVolume = Math.min(1, pImpulse.getNormalImpulses()[0] / 375.0);
					
						if (dVolume >= 0.10)
							AirhockeyActivity.this.mSoundHelper.PlaySound(
								AirhockeyActivity.this.mSoundHelper.mSoundCollisionPuckWall,
								dVolume);
					}
					else if (bodyA.getUserData().equals("paddle")
							|| bodyB.getUserData().equals("paddle")) 
					{
						// Puck-paddle hits are louder for the same impulse: 120 / 240 = 0.5, with
						// no sound below an impulse of 24.
						final double dVolume = Math.min(1, pImpulse.getNormalImpulses()[0] / 240);
					
						if (dVolume >= 0.10)
							AirhockeyActivity.this.mSoundHelper.PlaySound(
									AirhockeyActivity.this.mSoundHelper.mSoundCollisionPuckPaddle,
									dVolume);
							
					}
				}	
				else if (bodyA.getUserData().equals("paddle")
					|| bodyB.getUserData().equals("paddle"))
				{	
					if (bodyA.getUserData().equals("wall")
							|| bodyB.getUserData().equals("wall")) 
					{
						// Paddle-wall hits need far larger impulses and a 0.25 minimum, so only
						// hits of impulse 400 or more are heard.
						final double dVolume = Math.min(1, pImpulse.getNormalImpulses()[0] / 1600);
						
						if (dVolume >= 0.25)
							AirhockeyActivity.this.mSoundHelper.PlaySound(
									AirhockeyActivity.this.mSoundHelper.mSoundCollisionPaddleWall,
									dVolume);							
					}
				}
			}
		};
		mPhysicsWorld.setContactListener(contactListener);
		// Applies all z indices set above in one sort.
		this.mScene.sortChildren();
		
		return this.mScene;
	}
	
	// clamps the vector into the rectangle, returns true if it was changed
	private boolean checkBounds( RectF pRect, Vector2 pVect)
	{
		// Clamps each axis separately into the rectangle, y before x, editing pVect in place; for
		// example (0.5, 12) against left 1.3125 becomes (1.3125, 12) and returns true.
		boolean bChanged = false;
		
		if (pVect.y < pRect.top) {
			pVect.y = pRect.top;
			bChanged = true;
		}
		else if (pVect.y > pRect.bottom) {
			pVect.y = pRect.bottom;
			bChanged = true;			
		}

		if (pVect.x < pRect.left) {
			pVect.x = pRect.left;
			bChanged = true;
		}
		else if (pVect.x > pRect.right) {
			pVect.x = pRect.right;
			bChanged = true;			
		}
		
		return bChanged;
	}
	
	/**
	 * Returns 2 once the puck centre is a full puck width past the top edge (y <= -1.3125) and 1
	 * once it is a puck width past the bottom edge (y >= 21.3125 for 640); a puck inside the field
	 * gives 0.
	 */
	private int checkInGoal( Vector2 pVect)
	{
		// Has a point been scored?
		if ( pVect.y <= -PUCK_WIDTH/32f ) {
			return 2;		// bottom
		}
		else if ( pVect.y >= (mCameraHeight + PUCK_HEIGHT) / 32f ) {
			return 1;		// top
		}	
		return 0;
	}

	/**
	 * Returns 2 when the puck centre is within one puck width of the top edge (y < 1.3125) and 1
	 * within one puck width of the bottom edge (y > 18.6875 for 640), otherwise 0.
	 */
	private int checkInPointOfNoReturn( Vector2 pVect)
	{
		// Is the puck close enough to a goal line that it has to go in?
		if ( pVect.y < PUCK_WIDTH/32f ) {
			return 2;
		}
		else if ( pVect.y > (mCameraHeight - PUCK_HEIGHT) / 32f ) {
			return 1;
		}	
		return 0;
	}

	// returns a handle to the new sprite so it can be applied to the scene
	private Sprite addPaddle(int pX, int pY, float iBoundsTop, float iBoundsBottom, boolean bCanBeRobot)	{

		// Clamp area for this paddle's centre in physics units: x from 42 / 32 = 1.3125 to 318 /
		// 32 = 9.9375 for a 360 camera, y from the given top to the given bottom.
		final RectF boundsRect = new RectF(PUCK_WIDTH/32f, iBoundsTop, (mCameraWidth - PADDLE_WIDTH/2 )/32f , iBoundsBottom);
		// The shadow starts 1 px right and 44 px above the paddle; the update handler keeps that
		// offset each frame.
		final Sprite shadow = new Sprite(pX + 1, pY - 44, this.mPaddleShadowTextureRegion, this.getVertexBufferObjectManager());	

		final Sprite sprite = new Sprite(pX, pY, this.mPaddleTextureRegion, this.getVertexBufferObjectManager())	{
			// These fields live in each paddle's own anonymous subclass, so each paddle keeps its
			// own grab state, touch offset, ground body and joint.
			boolean mGrabbed = false;
			private float touchLocalDownX;
			private float touchLocalDownY;
			// note: value needs to be unique to each Sprite/paddle, take care of subclassing this object
			MouseJoint mjActive = null;
			private Body bodyGround;
			BodyDef mGroundBodyDef = new BodyDef();
			
			private boolean canBeRobot = bCanBeRobot;

			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY)	{
				// touch position relative to the paddle center
				final float sprXLocal = pTouchAreaLocalX - PADDLE_WIDTH/2;
				// Offset of the touch from the paddle centre; the paddle texture is 84 px square,
				// so its centre is at local (42, 42).
				final float sprYLocal = pTouchAreaLocalY - PADDLE_HEIGHT/2;
				final float sprX = pSceneTouchEvent.getX();
				final float sprY = pSceneTouchEvent.getY();
				
				// Subtracting the offset saved at press time makes the paddle centre keep its
				// distance from the finger: pressed 10 px right of centre, a finger at x = 250
				// targets 240 / 32 = 7.5.
				final float targetX = (sprX - this.touchLocalDownX) / 32f;			// avoid a jump when pressing down off-center on the paddle
				final float targetY = (sprY - this.touchLocalDownY) / 32f;
				
				// The bottom paddle always responds to touch; the top one only in two-player mode,
				// otherwise its events are swallowed and the robot moves it.
				if(mOpponentMode == OpponentMode.TwoPlayer || canBeRobot == false)
				{ 
					switch (pSceneTouchEvent.getAction()) {
					case TouchEvent.ACTION_DOWN: 
						// The offset is stored after targetX and targetY were computed, so it
						// first affects the target on the next move event.
						this.mGrabbed = true;
						
						// save touch point on paddle so the paddle keeps that offset while dragging
						this.touchLocalDownX = sprXLocal;
						this.touchLocalDownY = sprYLocal;
												
						// A joint is made only if none exists, so a repeated press without a
						// release does not stack joints; each press creates a fresh static ground
						// body for it.
						if (this.mjActive == null) {
							Vector2 v = Vector2Pool.obtain(targetX, targetY);
							this.mGroundBodyDef.position.set(v);
							Vector2Pool.recycle(v);								
							this.bodyGround = mPhysicsWorld.createBody(this.mGroundBodyDef);
							this.mjActive = AirhockeyActivity.this.createMouseJoint((Body)this.getUserData(),bodyGround);
						}
						break;

					case TouchEvent.ACTION_UP: case TouchEvent.ACTION_CANCEL:
						// Destroying the joint and its ground body on release or cancel leaves the
						// paddle coasting under its linear damping.
						if (this.mGrabbed) {
							this.mGrabbed = false;
							if (this.mjActive != null) {
								mPhysicsWorld.destroyJoint(this.mjActive);
								mPhysicsWorld.destroyBody(this.bodyGround);
								this.mjActive = null;
							}
						}						
						break;
					case TouchEvent.ACTION_MOVE:
						// The target is clamped into the paddle's half before it is applied, so
						// dragging across the centre line stops at the bound instead of pulling
						// against the wall.
						if (this.mGrabbed) {
							Vector2 v = Vector2Pool.obtain(targetX, targetY);
							AirhockeyActivity.this.checkBounds(boundsRect,v);

							if(this.mjActive != null)
								this.mjActive.setTarget(v);
							Vector2Pool.recycle(v);
						}
						break;
					} // switch
				} // opponentmode
				// Always consumes the event, including for a robot-controlled paddle.
				return true;

			} 	// onAreaTouched
		}; // Sprite
		
		// Density 3, elasticity 0.8, friction 0.2.
		FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(3f, 0.8f, 0.2f);
		Body body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, sprite, BodyDef.BodyType.DynamicBody, objectFixtureDef);
		// Heavy linear damping makes a released paddle stop within a short distance.
		body.setLinearDamping(3.0f);
		body.setAngularDamping(1.5f);
		// Bullet mode turns on continuous collision for this fast-moving body, so quick swipes do
		// not tunnel through the puck; fixed rotation keeps the round paddle from spinning.
		body.setBullet(true);
		body.setFixedRotation(true);
		body.setUserData("paddle");
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true)); 			// keeps the Sprite in sync with the physics body
		sprite.setUserData(body);
		
		
        // Only the top paddle gets a robot; it is registered with the scene manager so it hears
        // configuration changes.
        PaddleRobot robot = null;
        if(bCanBeRobot)
        {
        	robot = new PaddleRobot(mAirhockeyActivity, body, mFieldData, (Body)mSpritePuck.getUserData(), (Body)mSpritePlayerBottom.getUserData());
        	mAirhockeyActivity.mSceneManager.RegisterConfigChangeListener(robot);
        }
        
		final PaddleRobot r = robot;
        // local to body and only for paddle sprite/body
		sprite.registerUpdateHandler(new IUpdateHandler()	{
			public void onUpdate(float pSecondsElapsed)
			{     
				// In two-player mode the robot stays idle even though it exists, so switching
				// modes needs no re-creation.
				if(r != null && mOpponentMode != OpponentMode.TwoPlayer)
				{
					r.onUpdate();
				}
				
				// getPosition gives a vector whose change alone does not move the body, so
				// setTransform applies the clamp; this also covers pushes by the puck or the
				// robot, not just dragging.
				if ((body != null)) {
					Vector2 v = body.getPosition();
					boolean bChanged = AirhockeyActivity.this.checkBounds(boundsRect, v);

					if (bChanged)
						body.setTransform(v, body.getAngle());
				}	
								
            	shadow.setPosition(sprite.getX() + 1, sprite.getY() - 44);                              // offset shadow
			}

			public void reset() {
			}
		});
		
		this.mScene.attachChild(sprite);
		this.mScene.attachChild(shadow);
		// Touch events go only to registered areas; with touch-area binding on action down enabled
		// on the scene, moves and the release keep going to the paddle that was pressed even when
		// the finger slides off it.
		this.mScene.registerTouchArea(sprite);
		sprite.setZIndex(ZINDEX_PADDLE);
		shadow.setZIndex(ZINDEX_SHADOW);
		shadow.setAlpha(0.5f);
		return sprite;
	}

	private Sprite addPuck(int pX, int pY)	{

		// The puck shadow keeps a 4 px right, 4 px up offset.
		final Sprite shadow = new Sprite(pX + 4, pY - 4, this.mPuckShadowTextureRegion, this.getVertexBufferObjectManager());	
		final Sprite sprite = new Sprite(pX, pY, this.mPuckTextureRegion, this.getVertexBufferObjectManager());
		// Hidden until round setup reaches RoundInitComplete.
		sprite.setVisible(false);

		// Density 2.5, elasticity 0.7, friction 0.2; lighter than a paddle so hits move it
		// further.
		final FixtureDef objectFixtureDef = PhysicsFactory.createFixtureDef(2.5f, 0.7f	, 0.2f);
		
		// collision check bypass for puck vs paddle wall
		objectFixtureDef.filter.groupIndex = AirhockeyActivity.FILTER_PUCK_PADDLEWALL; // if puck and object use the same negative group index, puck and object never collide, but do collide with everything else
		
		final Body body = PhysicsFactory.createCircleBody(this.mPhysicsWorld, sprite, BodyDef.BodyType.DynamicBody, objectFixtureDef);
		
		// Light damping lets a struck puck glide for a long way but slowly lose speed.
		body.setLinearDamping(0.5f);
		body.setBullet(true);
		body.setAngularDamping(0.4f);
		body.setUserData("puck");
		this.mPhysicsWorld.registerPhysicsConnector(new PhysicsConnector(sprite, body, true, true)); // Required to set position of physics object to match Sprite
		sprite.setUserData(body);
		
		// local to body and only for puck sprite/body; drives the game state machine
		sprite.registerUpdateHandler(new IUpdateHandler()	{
			// The state checks run in a fixed order each frame, so a state set by an earlier block
			// can be handled later in the same frame: GameInit falls straight into the RoundInit
			// block, while a Goal set in the Game block waits for the next frame.
			public void onUpdate(float pSecondsElapsed)
			{              
				shadow.setPosition(sprite.getX() + 4, sprite.getY() - 4);                              // offset shadow
				
				// Entered by the 1.5 s timer from RoundInit; the puck shows at half alpha without
				// its shadow as a one second warning.
				if (mGameState == GameState.RoundInitComplete) {
					mGameState = GameState.RoundInitCompleteWait;
					
					// Show puck
					sprite.setVisible(true);
					sprite.setAlpha(0.5f);
					shadow.setVisible(false);
				
					mScene.registerUpdateHandler(new TimerHandler(1f, false, new ITimerCallback()
					{
					    @Override
					    public void onTimePassed(final TimerHandler pTimerHandler)
					    {
					        mScene.unregisterUpdateHandler(pTimerHandler);
					        
							// The win check happens here, after the round that follows the
							// deciding goal: with mGoalsToWin 5, a fifth goal still runs round
							// setup and this 1 s timer before GameOver is set.
							if(mScoreTop.mScore < mGoalsToWin && mScoreBottom.mScore < mGoalsToWin)
							{
								mGameState = GameState.Game;

								mGameInProgress = true;
								
								// Show puck
								sprite.setAlpha(1f);
								shadow.setVisible(true);
								body.setActive(true);
								mMessage.setVisible(false);
							} else {
								mGameState = GameState.GameOver;
								
								// Hide puck
								sprite.setVisible(false);
								shadow.setVisible(false);
								body.setActive(false);
							}
					    }
					}));

					
				}
				
				// Entered from StartOverFromMenu; resets both scores and picks a random side for
				// the puck, like the first round.
				if (mGameState == GameState.GameInit) {
					mGameState = GameState.RoundInit;
					
					Random r = new Random(System.currentTimeMillis());
					int i = r.nextInt(2);
					mScoreTop.setValue(0);
					mScoreBottom.setValue(0);
					mInGoal = 1+i;
					mMessage.setVisible(true);
					mMessage.mText.setRotation(0.0f);
					mMessage.setPosition(mCameraWidth/2, mCameraHeight/2);
					mMessage.setText("Get Ready");
			        mMessage.mText.setZIndex(ZINDEX_MESSAGE);
				}
				
				
				// Runs once, moving straight to GameOverComplete so the message animation and
				// timer are not repeated next frame.
				if(mGameState == GameState.GameOver)
				{				
					mGameState = GameState.GameOverComplete;
					mGameInProgress = false;
		            mMessage.setText("Winner!");
		            mMessage.setVisible(true);
					sprite.setVisible(false);												// hide to show it's game over, player must force a restart

		            // The winner's message is placed on the winner's half, rotated 180 degrees for
		            // the top player; it scales from 0.5 to 2 and back to 1 over one second.
		            if(mScoreTop.mScore > mScoreBottom.mScore)										
		            {
		                mMessage.setPosition(mCameraWidth/2, (int)(mCameraHeight*0.3));
		            	mMessage.mText.setRotation(180.0f);
		            	mMessage.mText.setScale(0.5f);
		        		mMessage.mText.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 0.5f, 2f, EaseQuintOut.getInstance()),
		        				new ScaleModifier(0.5f, 2f, 1f, EaseQuintIn.getInstance())));			// bounce push
		            } else {
		            	mMessage.setPosition(mCameraWidth/2, (int)(mCameraHeight*0.7));		
		            	mMessage.mText.setRotation(0.0f);
		            	mMessage.mText.setScale(0.5f);
		        		mMessage.mText.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 0.5f, 2f, EaseQuintOut.getInstance()),
		        				new ScaleModifier(0.5f, 2f, 1f, EaseQuintIn.getInstance())));
		            }

					// After 2 s the menu opens over the faded table; the child scene is modal for
					// update and touch, so the table stops updating and taking touches while it
					// stays drawn.
					mScene.registerUpdateHandler(new TimerHandler(2f, false, new ITimerCallback()
					{
					    @Override
					    public void onTimePassed(final TimerHandler pTimerHandler)
					    {
					        mScene.unregisterUpdateHandler(pTimerHandler);
					        // hide Message
					        mMessage.setVisible(false);
					        
					        mGameState = GameState.Menu;
					        mGameInProgress = false;
					        
							// close off scene with backing
							mRectMenuBack.setVisible(true);

							// Show menu
							getEngine().getScene().setChildScene(mSceneManager.MainMenuGet(), false, true, true);   // Show the menu
							
							onRoundCompleteEnded();
					    }
					}));
				}

				// Places the puck, hides and deactivates it, and relies on timers: at 0.4 s the
				// score z order is restored, at 1.5 s RoundInitComplete starts the reveal.
				if(mGameState == GameState.RoundInit)
				{
					mGameState = GameState.RoundInitWait;
					
					// The puck goes to the half that conceded: after a top goal it sits at 0.7 of
					// the height (448 px for 640), after a bottom goal at 0.3.
					if(mInGoal == 1)
					{
						// Place puck on the bottom half
						body.setTransform(mCameraWidth / 2 / 32f, mCameraHeight*0.7f / 32f, 0.0f);
						// A small sideways speed of 0.2 units per second plus halved spin keeps
						// the placed puck from resting dead still.
						body.setLinearVelocity(0.2f, 0);
						body.setAngularVelocity(body.getAngularVelocity()/2f);
		             
						// Only a side that has actually scored gets the raise-and-bounce effect,
						// so the zero scores of a new game show none.
						if (mScoreTop.mScore > 0) {
							mScoreTop.mText.setZIndex(ZINDEX_MESSAGE);										// scoring party gets Z order
							mScene.sortChildren();
							mScoreTop.mText.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1f, 1.5f, EaseQuintOut.getInstance()),
									new ScaleModifier(0.2f, 1.5f, 1f, EaseQuintIn.getInstance())));			// bounce push
						}
					}
					else if(mInGoal == 2)
					{
						// Place puck on the top half
						body.setTransform(mCameraWidth / 2 / 32f, mCameraHeight*0.3f / 32f, 0.0f);
						body.setLinearVelocity(0.2f, 0);
						body.setAngularVelocity(body.getAngularVelocity()/2f);
			            
						if(mScoreBottom.mScore > 0)
						{
				            mScoreBottom.mText.setZIndex(ZINDEX_MESSAGE);											// scoring party gets Z order
				            mScene.sortChildren();
							mScoreBottom.mText.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1f, 1.5f, EaseQuintOut.getInstance()),
									new ScaleModifier(0.2f, 1.5f, 1f, EaseQuintIn.getInstance())));			// bounce push
						}
					}
					// Cleared here so the Goal block cannot score the same goal twice.
					mInGoal = 0;
					
					// Hide puck
					sprite.setVisible(false);
					shadow.setVisible(false);
					// An inactive body takes no part in collisions or stepping until the
					// round-start timer activates it.
					body.setActive(false);

					// Returns both score texts to their usual z level once the 0.4 s bounce (0.2 s
					// up, 0.2 s down) is over.
					mScene.registerUpdateHandler(new TimerHandler(0.4f, false, new ITimerCallback()
					{
					    @Override
					    public void onTimePassed(final TimerHandler pTimerHandler)
					    {			            
					        mScene.unregisterUpdateHandler(pTimerHandler);
							mScoreTop.mText.setZIndex(ZINDEX_SCORE_BOTTOM);
							mScoreBottom.mText.setZIndex(ZINDEX_SCORE_BOTTOM);
							mScene.sortChildren();
					    }
					}));
					
					
					mScene.registerUpdateHandler(new TimerHandler(1.5f, false, new ITimerCallback()
					{
					    @Override
					    public void onTimePassed(final TimerHandler pTimerHandler)
					    {
					        mScene.unregisterUpdateHandler(pTimerHandler);
							mGameState = GameState.RoundInitComplete;
					    }
					}));
				}

				// Set by the Game block when the puck crosses a goal line; switching to RoundInit
				// first means the next frame handles the reset.
				if(mGameState == GameState.Goal)
				{
					// just entered this state
					mGameState = GameState.RoundInit;

					// Play goal sound, scaled by the puck's speed
					double dVolume = Math.min(1, Math.abs(body.getLinearVelocity().y / 55));
					// Volume follows the puck's vertical speed: 27.5 units per second gives 0.5,
					// and below 5.5 the volume is under 0.1 so no hit sound plays.
					if(dVolume >= 0.10)
						mSoundHelper.PlaySound(mSoundHelper.mSoundStatePuckHitBackOfGoal, dVolume);
					
					// The goal message is placed on the half that conceded, rotated 180 degrees
					// for a top goal, and bounces from 0.5 to 2 and back to 1.
					if(mInGoal == 1)
					{
			            mScoreTop.addValue(1);
				        mMessage.setPosition(mCameraWidth/2, (int)(mCameraHeight*0.7));
			        	mMessage.mText.setRotation(180.0f);
			        	mMessage.mText.setScale(0.5f);
			    		mMessage.mText.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 0.5f, 2f, EaseQuintOut.getInstance()),
			    				new ScaleModifier(0.5f, 2f, 1f, EaseQuintIn.getInstance())));
					}
					else if(mInGoal == 2)
					{
			            mScoreBottom.addValue(1);
			        	mMessage.setPosition(mCameraWidth/2, (int)(mCameraHeight*0.3));
			        	mMessage.mText.setRotation(0.0f);
			        	mMessage.mText.setScale(0.5f);
			    		mMessage.mText.registerEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.5f, 0.5f, 2f, EaseQuintOut.getInstance()),
			    				new ScaleModifier(0.5f, 2f, 1f, EaseQuintIn.getInstance())));
					}
		            mMessage.setText("Goal!");
		            mMessage.setVisible(true);
		            
		            shadow.setVisible(false);
		            
					// The second, softer drop sound plays 0.2 s after the hit sound.
					mScene.registerUpdateHandler(new TimerHandler(0.2f, false, new ITimerCallback()
					{
					    @Override
					    public void onTimePassed(final TimerHandler pTimerHandler)
					    {
					        mScene.unregisterUpdateHandler(pTimerHandler);
							mSoundHelper.PlaySound(mSoundHelper.mSoundStatePuckDropInGoal, 0.4);
					    }
					}));
					
				}
				        	            								                       
				// Only in this state are the point-of-no-return push, goal detection and drift
				// applied.
				if(mGameState == GameState.Game)												
				{
					if(body != null)
					{
						Vector2 v = body.getPosition();    

						// Near a goal line, keep the puck moving into the goal
						final int ptOfNoReturn = checkInPointOfNoReturn(v);
						// Near the bottom line, a puck moving down slower than 0.5, or standing
						// still, is pushed down at 0.5 so it cannot stall on the line; a puck
						// already moving away upwards is left alone. The top line gets the mirror
						// rule.
						if(ptOfNoReturn == 1)
						{
							final float yv = body.getLinearVelocity().y;
	 						if(yv <= 0.5f && yv >= 0)
	 			        		body.setLinearVelocity(body.getLinearVelocity().x, 0.5f);
						}
						else if(ptOfNoReturn == 2)
						{
							final float yv = body.getLinearVelocity().y;
	 						if(yv >= -0.5f && yv <= 0)
	 			        		body.setLinearVelocity(body.getLinearVelocity().x, -0.5f);
						}
						
						
						// Has a point been scored?
						final int res = checkInGoal(v);
						// A goal found this frame is handled next frame, when the Goal block sees
						// the state.
						if (res == 1) {
							mInGoal = 1;		// top
							mGameState = GameState.Goal;
						}
						else if (res == 2) {		// bottom
							mInGoal = 2;	
							mGameState = GameState.Goal;
						}
						
						// A puck slower than 0.05 sideways is given 0.05 in the current drift
						// direction; the direction becomes +0.05 left of a quarter of the width
						// (2.8125 units) and -0.05 right of three quarters (8.4375), so it takes
						// effect on a later frame.
						if (Math.abs(body.getLinearVelocity().x) < Math.abs(mDriftX))  {

							// Keep a slow puck drifting sideways
							body.setLinearVelocity(mDriftX, body.getLinearVelocity().y);
							
							// Reverse drift direction near the sides
							if(body.getPosition().x < mCameraWidth * 0.25f / 32f)
								mDriftX = 0.05f;
							else if(body.getPosition().x > mCameraWidth * 0.75f / 32f)
								mDriftX = -0.05f;
							
						}
					}
				}
			}	// onUpdate	
			
			public void reset() {
			}
		});		// updateHandler

		this.mScene.attachChild(sprite);
		this.mScene.attachChild(shadow);
		sprite.setZIndex(ZINDEX_PUCK);
		shadow.setZIndex(ZINDEX_SHADOW);
		shadow.setAlpha(0.5f);
		return sprite;
	}
	
	public void onRoundCompleteEnded()
	{
	}
	
	public void CycleGoalsToWin()
	{
		
	}
	
	/**
	 * Cycles easy, medium, difficult and back; two-player joins the loop only when distinct
	 * multitouch was detected. Any unexpected value restarts at TwoPlayer or OnePlayerEasy
	 * respectively.
	 */
	public void CycleOpponentMode()
	{
		if(mAllowedTwoPlayerMode)
		{
			switch(mOpponentMode){
			case TwoPlayer:
				mOpponentMode = OpponentMode.OnePlayerEasy;
				break;
			case OnePlayerEasy:
				mOpponentMode = OpponentMode.OnePlayerMedium;
				break;
			case OnePlayerMedium:
				mOpponentMode = OpponentMode.OnePlayerDifficult;
				break;
			case OnePlayerDifficult:
				mOpponentMode = OpponentMode.TwoPlayer;
				break;
			default:
				mOpponentMode = OpponentMode.TwoPlayer;
				break;
			}
		} else {
			switch(mOpponentMode){
			case OnePlayerEasy:
				mOpponentMode = OpponentMode.OnePlayerMedium;
				break;
			case OnePlayerMedium:
				mOpponentMode = OpponentMode.OnePlayerDifficult;
				break;
			case OnePlayerDifficult:
				mOpponentMode = OpponentMode.OnePlayerEasy;
				break;
			default:
				mOpponentMode = OpponentMode.OnePlayerEasy;
				break;
			}			
		}
	}
		
	/**
	 * Returns play straight to the Game state, restores the full-opacity message, removes the fade
	 * cover and closes the menu so the table updates and takes touches again.
	 */
	public void ResumeFromMenu()
	{
		mGameState = GameState.Game;
		mMessage.mText.setAlpha(1f);
        mRectMenuBack.setVisible(false);
		this.getEngine().getScene().clearChildScene();          
	}
	
	/**
	 * GameInit is picked up by the puck handler on its next frame, which resets scores and starts
	 * a fresh round.
	 */
	public void StartOverFromMenu()
	{
		mGameState = GameState.GameInit;
		mMessage.mText.setAlpha(1f);
        mRectMenuBack.setVisible(false);
		this.getEngine().getScene().clearChildScene();   	
	}
	
	/**
	 * The current child scene is cleared before the new one is set, so only one menu is ever
	 * attached.
	 */
	public void SetNewMenuScene(final MenuScene pMenuScene)
	{
		// when switching/drilling down, clear the existing child scene before showing new scene
		this.getEngine().getScene().clearChildScene();
		this.getEngine().getScene().setChildScene(pMenuScene, false, true, true);
	}
	
	//---------------------------------------------------------
	// Menu Management
    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pEvent) {
    	// Handles BACK and MENU only on key down; every other key goes to the base activity.
    	boolean bProcessed = false;
    	
        // BACK while already in the Menu state quits from the main menu or steps back from a
        // submenu; any other case opens the main menu, dims the message and fades the table.
        if(pKeyCode == KeyEvent.KEYCODE_BACK && pEvent.getAction() == KeyEvent.ACTION_DOWN || pKeyCode == KeyEvent.KEYCODE_MENU && pEvent.getAction() == KeyEvent.ACTION_DOWN) {
        
        	// At Main Menu and back -- quit app
        	if(mGameState == GameState.Menu && pKeyCode == KeyEvent.KEYCODE_BACK)
        	{
        		// not a submenu, at top menu so actually quit
        		if (mSceneManager.isMainMenu)
        			finish();
        		else
        			SetNewMenuScene(this.mSceneManager.MainMenuGet());				// back from a submenu to the main menu
        	} else {
            	// close off scene with backing
        		mGameState = GameState.Menu;
        		mMessage.mText.setAlpha(0.5f);
                mRectMenuBack.setVisible(true);

                // Show menu
        		getEngine().getScene().setChildScene(mSceneManager.MainMenuGet(), false, true, true);   // Show the menu
        	}
        }
        else bProcessed = super.onKeyDown(pKeyCode, pEvent);


        return bProcessed;
    }

	//---------------------------------------------------------
	// Settings Management
	public String GetConfig(String pKey)
	{
		// Every read and write opens its own database connection and closes it before returning.
		DBAdapter db = new DBAdapter(this);
		db.open();
		String sValue = db.readConf(pKey);
		db.close();

		return sValue;
	}

	public void SetConfig(String pKey, String pValue)
	{
		DBAdapter db = new DBAdapter(this);
		db.open();
		db.writeConf(pKey, pValue);
		db.close();
	}
	
	/**
	 * Reads sound, game length and opponent mode from the settings store; gameLength must hold a
	 * decimal integer or parseInt throws NumberFormatException.
	 */
	public final void LoadSettings()
	{
		if(GetConfig("soundEnabled").equals("1"))
			mSoundHelper.SetState(true);
		else
			mSoundHelper.SetState(false);

		mGoalsToWin = Integer.parseInt(GetConfig("gameLength"));
		mOpponentMode = ParseOpponentMode(GetConfig("opponentMode"));
	}
	
	/**
	 * A null setting gives OnePlayerEasy, while any unknown non-null string gives TwoPlayer;
	 * onCreateResources then drops TwoPlayer when two-player mode is not allowed.
	 */
	private OpponentMode ParseOpponentMode(String pStringOpponentMode)
	{
		if (pStringOpponentMode == null)
			return OpponentMode.OnePlayerEasy;
		
	    if(pStringOpponentMode.equals("TwoPlayer"))
	    	return OpponentMode.TwoPlayer;
	    else if (pStringOpponentMode.equals("OnePlayerEasy"))
	    	return OpponentMode.OnePlayerEasy;
	    else if (pStringOpponentMode.equals("OnePlayerMedium"))
	    	return OpponentMode.OnePlayerMedium;
	    else if (pStringOpponentMode.equals("OnePlayerDifficult"))
	    	return OpponentMode.OnePlayerDifficult;
	    else 
	    	return OpponentMode.TwoPlayer;		// default
	}
	
	/**
	 * Horizontal half of a separable blur: the fragment shader sums nine samples spaced blurSize
	 * apart with weights 0.05, 0.09, 0.12, 0.15, 0.16 mirrored, which total 0.98. blurSize is
	 * baked from mCameraWidth when the class is initialised, 2.0 / 359.0 for a 360 camera, so the
	 * class must first be touched after the camera size is set.
	 */
	public static class GaussianBlurPass1ShaderProgram extends ShaderProgram {
		// ===========================================================
		// Constants
		// ===========================================================

		// horizontal blur pass
		public static final String FRAGMENTSHADER =
			"precision lowp float;\n" +
			"uniform sampler2D u_texture_0;\n" +
			"varying mediump vec2 v_textureCoordinates;\n" +
			"const float blurSize = 2.0/" + (mCameraWidth - 1) + ".0;\t\n" +			// pixel offset
			"void main()\t\n" +
			"{\t\t\t\t\n" +
			"\tvec4 sum = vec4(0.0);\t\n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x - 4.0*blurSize, v_textureCoordinates.y)) * 0.05; \n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x - 3.0*blurSize, v_textureCoordinates.y)) * 0.09; \n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x - 2.0*blurSize, v_textureCoordinates.y)) * 0.12; \n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x - blurSize, v_textureCoordinates.y)) * 0.15; \n" +
			// center
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y)) * 0.16; \n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x + blurSize, v_textureCoordinates.y)) * 0.15; \n" + 
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x + 2.0*blurSize, v_textureCoordinates.y)) * 0.12;\t\n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x + 3.0*blurSize, v_textureCoordinates.y)) * 0.09;\t\n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x + 4.0*blurSize, v_textureCoordinates.y)) * 0.05;\t\n" +
			"\tgl_FragColor = sum;\t\n" +
			"}\t\t\t\t\t\t\n";

		// ===========================================================
		// Fields
		// ===========================================================

		private static GaussianBlurPass1ShaderProgram instance;
		/**
		 * Static so every use of the single instance reads the locations stored by link.
		 */
		public static int sUniformModelViewPositionMatrixLocation = LOCATION_INVALID;
		public static int sUniformTexture0Location = LOCATION_INVALID;

		// ===========================================================
		// Getter & Setter
		// ===========================================================

		public static GaussianBlurPass1ShaderProgram getInstance() {
			// Created lazily on first request and then reused as the one shared instance.
			if (instance == null) {
				instance = new GaussianBlurPass1ShaderProgram();
			}
			return instance;
		}

		// ===========================================================
		// Constructors
		// ===========================================================

		private GaussianBlurPass1ShaderProgram() {
			// The vertex shader only transforms positions and passes texture coordinates through;
			// it has no colour attribute.
			super("uniform mat4 u_modelViewProjectionMatrix;\n" +
				"attribute vec4 a_position;\n" +
				"attribute vec2 a_textureCoordinates;\n" +
				"varying vec2 v_textureCoordinates;\n" +
				"void main() {\n" +
				"\tv_textureCoordinates = a_textureCoordinates;\n" +
				"\tgl_Position = u_modelViewProjectionMatrix * a_position;\n" +
				"}", FRAGMENTSHADER);
		}

		// ===========================================================
		// Method
		// ===========================================================

		@Override
		protected void link(final GLState pGLState) throws ShaderProgramLinkException {
			// Attribute locations must be bound before linking to take effect, so they match the
			// engine's standard vertex layout.
			GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION, ShaderProgramConstants.ATTRIBUTE_POSITION);
			GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES);
			
			super.link(pGLState);

			// Uniform locations exist only after a successful link, so they are fetched here and
			// stored for bind.
			GaussianBlurPass1ShaderProgram.sUniformModelViewPositionMatrixLocation = this.getUniformLocation(ShaderProgramConstants.UNIFORM_MODELVIEWPROJECTIONMATRIX);
			GaussianBlurPass1ShaderProgram.sUniformTexture0Location = this.getUniformLocation(ShaderProgramConstants.UNIFORM_TEXTURE_0);
		}

		@Override
		public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
			// The colour attribute array is switched off because this program has no colour input;
			// unbind switches it back on for the next program.
			GLES20.glDisableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

			super.bind(pGLState, pVertexBufferObjectAttributes);

			GLES20.glUniformMatrix4fv(GaussianBlurPass1ShaderProgram.sUniformModelViewPositionMatrixLocation, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);

			// The sampler reads texture unit 0.
			GLES20.glUniform1i(GaussianBlurPass1ShaderProgram.sUniformTexture0Location, 0);
		}

		@Override
		public void unbind(final GLState pGLState) throws ShaderProgramException {
			// Restores the colour attribute array turned off in bind, so later default-shaded
			// entities get their colours.
			GLES20.glEnableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

			super.unbind(pGLState);
		}
	}
	
	/**
	 * Vertical counterpart of GaussianBlurPass1ShaderProgram with the same nine weights, stepping
	 * along y; blurSize comes from mCameraHeight, 2.0 / 639.0 for a 640 camera, so the camera size
	 * must also be set before this class is initialised.
	 */
	public static class GaussianBlurPass2ShaderProgram extends ShaderProgram {
		// ===========================================================
		// Constants
		// ===========================================================

		// vertical blur pass
		public static final String FRAGMENTSHADER =
			"precision lowp float;\n" +
			"uniform sampler2D u_texture_0;\n" +
			"varying mediump vec2 v_textureCoordinates;\n" +
			"const float blurSize = 2.0/" + (mCameraHeight - 1) + ".0;\t\n" +			// pixel offset
			"void main()\t\n" +
			"{\t\t\t\t\n" +
			"\tvec4 sum = vec4(0.0);\t\n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y - 4.0*blurSize)) * 0.05; \n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y - 3.0*blurSize)) * 0.09; \n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y - 2.0*blurSize)) * 0.12; \n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y - blurSize)) * 0.15; \n" +
			// center
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y)) * 0.16; \n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y + blurSize)) * 0.15; \n" + 
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y + 2.0*blurSize)) * 0.12;\t\n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y + 3.0*blurSize)) * 0.09;\t\n" +
			"\tsum += texture2D(u_texture_0, vec2(v_textureCoordinates.x, v_textureCoordinates.y + 4.0*blurSize)) * 0.05;\t\n" +
			"\tgl_FragColor = sum;\t\n" +
			"}\t\t\t\t\t\t\n";

		// ===========================================================
		// Fields
		// ===========================================================

		private static GaussianBlurPass2ShaderProgram instance;
		/**
		 * Shared locations filled in by this class's own link.
		 */
		public static int sUniformModelViewPositionMatrixLocation = LOCATION_INVALID;
		public static int sUniformTexture0Location = LOCATION_INVALID;

		// ===========================================================
		// Getter & Setter
		// ===========================================================

		public static GaussianBlurPass2ShaderProgram getInstance() {
			// Created lazily on first request and then reused as the one shared instance.
			if (instance == null) {
				instance = new GaussianBlurPass2ShaderProgram();
			}
			return instance;
		}

		// ===========================================================
		// Constructors
		// ===========================================================

		private GaussianBlurPass2ShaderProgram() {
			super("uniform mat4 u_modelViewProjectionMatrix;\n" +
				"attribute vec4 a_position;\n" +
				"attribute vec2 a_textureCoordinates;\n" +
				"varying vec2 v_textureCoordinates;\n" +
				"void main() {\n" +
				"\tv_textureCoordinates = a_textureCoordinates;\n" +
				"\tgl_Position = u_modelViewProjectionMatrix * a_position;\n" +
				"}", FRAGMENTSHADER);
		}

		// ===========================================================
		// Method
		// ===========================================================

		@Override
		protected void link(final GLState pGLState) throws ShaderProgramLinkException {
			// Bound before linking so the attribute layout matches the engine's vertex buffers.
			GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_POSITION_LOCATION, ShaderProgramConstants.ATTRIBUTE_POSITION);
			GLES20.glBindAttribLocation(this.mProgramID, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES_LOCATION, ShaderProgramConstants.ATTRIBUTE_TEXTURECOORDINATES);
			
			super.link(pGLState);

			// Read only after linking, when the uniform locations are known.
			GaussianBlurPass2ShaderProgram.sUniformModelViewPositionMatrixLocation = this.getUniformLocation(ShaderProgramConstants.UNIFORM_MODELVIEWPROJECTIONMATRIX);
			GaussianBlurPass2ShaderProgram.sUniformTexture0Location = this.getUniformLocation(ShaderProgramConstants.UNIFORM_TEXTURE_0);
		}

		@Override
		public void bind(final GLState pGLState, final VertexBufferObjectAttributes pVertexBufferObjectAttributes) {
			// Mirrors the first pass: no colour attribute during this program, matrix and texture
			// unit 0 set after the base bind.
			GLES20.glDisableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

			super.bind(pGLState, pVertexBufferObjectAttributes);

			GLES20.glUniformMatrix4fv(GaussianBlurPass2ShaderProgram.sUniformModelViewPositionMatrixLocation, 1, false, pGLState.getModelViewProjectionGLMatrix(), 0);

			GLES20.glUniform1i(GaussianBlurPass2ShaderProgram.sUniformTexture0Location, 0);
		}

		@Override
		public void unbind(final GLState pGLState) throws ShaderProgramException {
			// Re-enables the colour attribute array for the programs that draw next.
			GLES20.glEnableVertexAttribArray(ShaderProgramConstants.ATTRIBUTE_COLOR_LOCATION);

			super.unbind(pGLState);
		}
	}
}
