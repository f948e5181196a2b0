// Stand-in for AndEngine GLES2 (a whole engine, not served): what the game asks of the engine.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {
	private final Camera mCamera;
	private final TouchOptions mTouchOptions = new TouchOptions();
	private final AudioOptions mAudioOptions = new AudioOptions();

	public EngineOptions(final boolean pFullscreen, final ScreenOrientation pScreenOrientation, final RatioResolutionPolicy pResolutionPolicy, final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public Camera getCamera() {
		return this.mCamera;
	}

	public TouchOptions getTouchOptions() {
		return this.mTouchOptions;
	}

	public AudioOptions getAudioOptions() {
		return this.mAudioOptions;
	}

	/** Every pointer of a MotionEvent becomes a TouchEvent whatever this says. */
	public static class TouchOptions {
		public TouchOptions setNeedsMultiTouch(final boolean pNeedsMultiTouch) {
			return this;
		}
	}

	/** Sounds load whatever this says. */
	public static class AudioOptions {
		public AudioOptions setNeedsSound(final boolean pNeedsSound) {
			return this;
		}
	}
}
