// Stand-in for AndEngine GLES2 (a whole engine, not served): a scene of menu items. Its items are
// its touch areas: a touch down or move selects one, a touch up on one clicks it.
package org.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.animator.AlphaMenuAnimator;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
	private final Camera mCamera;
	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private AlphaMenuAnimator mMenuAnimator = new AlphaMenuAnimator(0);
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	private IMenuItem mSelectedMenuItem;

	public MenuScene(final Camera pCamera) {
		this.mCamera = pCamera;
	}

	public void addMenuItem(final IMenuItem pMenuItem) {
		this.mMenuItems.add(pMenuItem);
		this.attachChild((Entity)pMenuItem);
		this.registerTouchArea(pMenuItem);
	}

	public int getMenuItemCount() {
		return this.mMenuItems.size();
	}

	public IMenuItem getMenuItem(final int pIndex) {
		return this.mMenuItems.get(pIndex);
	}

	public void setMenuAnimator(final AlphaMenuAnimator pMenuAnimator) {
		this.mMenuAnimator = pMenuAnimator;
	}

	/** Lays out the items added so far. */
	public void buildAnimations() {
		this.mMenuAnimator.buildAnimations(this.mMenuItems, this.mCamera.getWidth(), this.mCamera.getHeight());
	}

	/** The menu draws no background of its own either way. */
	public void setBackgroundEnabled(final boolean pEnabled) {
	}

	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pOnMenuItemClickListener) {
		this.mOnMenuItemClickListener = pOnMenuItemClickListener;
	}

	/**
	 * AndEngine's MenuScene also unselects the selected item when a touch reaches no item. This
	 * stub has no such step, so the item last selected by a down or move stays selected.
	 */
	@Override
	protected boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		final IMenuItem menuItem = (IMenuItem)pTouchArea;
		switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
			case TouchEvent.ACTION_MOVE:
				if(this.mSelectedMenuItem != null && this.mSelectedMenuItem != menuItem) {
					this.mSelectedMenuItem.onUnselected();
				}
				this.mSelectedMenuItem = menuItem;
				menuItem.onSelected();
				break;
			case TouchEvent.ACTION_UP:
				menuItem.onUnselected();
				this.mSelectedMenuItem = null;
				if(this.mOnMenuItemClickListener != null) {
					return this.mOnMenuItemClickListener.onMenuItemClicked(this, menuItem, pTouchAreaLocalX, pTouchAreaLocalY);
				}
				break;
			case TouchEvent.ACTION_CANCEL:
				menuItem.onUnselected();
				this.mSelectedMenuItem = null;
				break;
		}
		return true;
	}

	public interface IOnMenuItemClickListener {
		public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX, final float pMenuItemLocalY);
	}
}
