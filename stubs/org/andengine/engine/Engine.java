// Stand-in for AndEngine GLES2 (a whole engine, not served): it draws nothing, but runs the game.
// Once started it ticks on the main looper, so that the looper's clock is game time; each tick is a
// frame whose update hands the seconds elapsed to the scene. It turns the render surface's
// MotionEvents into TouchEvents in camera coordinates, one per pointer.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.audio.sound.SoundManager;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
	private static final long TICK_MILLISECONDS_DEFAULT = 16;

	private final EngineOptions mEngineOptions;
	private final TextureManager mTextureManager = new TextureManager();
	private final FontManager mFontManager = new FontManager();
	private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
	private final SoundManager mSoundManager = new SoundManager();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final GLState mGLState = new GLState();
	private long mTickMilliseconds = TICK_MILLISECONDS_DEFAULT;
	private Scene mScene;
	private boolean mRunning;
	private long mLastTick;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			try {
				Engine.this.onDrawFrame(Engine.this.mGLState);
			} catch (final InterruptedException e) {
				Log.e("AndEngine", "Frame interrupted", e);
			}
			if(Engine.this.mRunning) {
				Engine.this.mHandler.postDelayed(this, Engine.this.mTickMilliseconds);
			}
		}
	};

	public Engine(final EngineOptions pEngineOptions) {
		this.mEngineOptions = pEngineOptions;
	}

	protected void setTickMilliseconds(final long pTickMilliseconds) {
		this.mTickMilliseconds = pTickMilliseconds;
	}

	public Camera getCamera() {
		return this.mEngineOptions.getCamera();
	}

	public Scene getScene() {
		return this.mScene;
	}

	public void setScene(final Scene pScene) {
		this.mScene = pScene;
	}

	public TextureManager getTextureManager() {
		return this.mTextureManager;
	}

	public FontManager getFontManager() {
		return this.mFontManager;
	}

	public VertexBufferObjectManager getVertexBufferObjectManager() {
		return this.mVertexBufferObjectManager;
	}

	public SoundManager getSoundManager() {
		return this.mSoundManager;
	}

	public void start() {
		if(!this.mRunning) {
			this.mRunning = true;
			this.mLastTick = SystemClock.uptimeMillis();
			this.mHandler.postDelayed(this.mTick, this.mTickMilliseconds);
		}
	}

	public void stop() {
		this.mRunning = false;
		this.mHandler.removeCallbacks(this.mTick);
	}

	/** One frame: the update with the seconds since the last one. There is nothing to draw. */
	public void onDrawFrame(final GLState pGLState) throws InterruptedException {
		final long now = SystemClock.uptimeMillis();
		final float secondsElapsed = (now - this.mLastTick) / 1000f;
		this.mLastTick = now;
		if(this.mScene != null) {
			this.mScene.onUpdate(secondsElapsed);
		}
	}

	/**
	 * In this stub, touches go straight to the scene whenever one is set, whether the engine is
	 * running or not, each as a new TouchEvent. In AndEngine, the engine hands the MotionEvent to
	 * its touch controller only while running and returns false when stopped.
	 */
	@Override
	public boolean onTouch(final View pView, final MotionEvent pMotionEvent) {
		if(this.mScene == null) {
			return false;
		}
		final int action = pMotionEvent.getActionMasked();
		switch(action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				this.onTouchEvent(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				this.onTouchEvent(pMotionEvent, pMotionEvent.getActionIndex(), TouchEvent.ACTION_UP);
				break;
			default:
				for(int i = 0; i < pMotionEvent.getPointerCount(); i++) {
					this.onTouchEvent(pMotionEvent, i, (action == MotionEvent.ACTION_MOVE) ? TouchEvent.ACTION_MOVE : TouchEvent.ACTION_CANCEL);
				}
				break;
		}
		return true;
	}

	private void onTouchEvent(final MotionEvent pMotionEvent, final int pPointerIndex, final int pAction) {
		final float[] scene = this.getCamera().convertSurfaceToScene(pMotionEvent.getX(pPointerIndex), pMotionEvent.getY(pPointerIndex));
		this.mScene.onSceneTouchEvent(new TouchEvent(scene[0], scene[1], pAction, pMotionEvent.getPointerId(pPointerIndex)));
	}
}
