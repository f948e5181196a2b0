// Stand-in for AndEngine GLES2 (a whole engine, not served): the root of what the engine updates.
// It hands touches to its touch areas, the top-most registered first, and with binding on action
// down keeps giving a pointer's later touches to the area that took its DOWN. A child scene gets
// touches and updates first; a modal one stops them reaching this scene until clearChildScene.
package org.andengine.entity.scene;

import android.util.SparseArray;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.Background;
import org.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final SparseArray<ITouchArea> mTouchAreaBindings = new SparseArray<ITouchArea>();
	private boolean mTouchAreaBindingOnActionDownEnabled;
	private Scene mChildScene;
	private boolean mChildSceneModalUpdate;
	private boolean mChildSceneModalTouch;

	/** The background only matters to drawing, which this stand-in does not do. */
	public void setBackground(final Background pBackground) {
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		this.mTouchAreas.add(pTouchArea);
	}

	public void setTouchAreaBindingOnActionDownEnabled(final boolean pTouchAreaBindingOnActionDownEnabled) {
		this.mTouchAreaBindingOnActionDownEnabled = pTouchAreaBindingOnActionDownEnabled;
	}

	public Scene getChildScene() {
		return this.mChildScene;
	}

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		this.mChildScene = pChildScene;
		this.mChildSceneModalUpdate = pModalUpdate;
		this.mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() {
		this.mChildScene = null;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if(this.mChildScene == null || !this.mChildSceneModalUpdate) {
			super.onUpdate(pSecondsElapsed);
		}
		if(this.mChildScene != null) {
			this.mChildScene.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final Scene childScene = this.mChildScene;
		if(childScene != null) {
			if(childScene.onSceneTouchEvent(pSceneTouchEvent)) {
				return true;
			} else if(this.mChildSceneModalTouch) {
				return false;
			}
		}

		final int pointerID = pSceneTouchEvent.getPointerID();
		if(!pSceneTouchEvent.isActionDown() && this.mTouchAreaBindingOnActionDownEnabled) {
			final ITouchArea boundTouchArea = this.mTouchAreaBindings.get(pointerID);
			if(boundTouchArea != null) {
				final int action = pSceneTouchEvent.getAction();
				if(action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL) {
					this.mTouchAreaBindings.remove(pointerID);
				}
				if(this.onAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
					return true;
				}
			}
		}

		for(int i = this.mTouchAreas.size() - 1; i >= 0; i--) {
			final ITouchArea touchArea = this.mTouchAreas.get(i);
			if(touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY()) && this.onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
				if(this.mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
					this.mTouchAreaBindings.put(pointerID, touchArea);
				}
				return true;
			}
		}
		return false;
	}

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea) {
		final float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		return this.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}

	/** Where a scene listens to its own touch areas, as a menu does, it overrides this. */
	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return pTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}
}
