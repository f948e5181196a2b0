// Stand-in for AndEngine GLES2 (a whole engine, not served): stacks menu items, spaced apart, in
// the middle of the camera. The fade-in is drawing and is left out.
package org.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.andengine.entity.scene.menu.item.IMenuItem;

public class AlphaMenuAnimator {
	private final float mMenuItemSpacing;

	public AlphaMenuAnimator(final float pMenuItemSpacing) {
		this.mMenuItemSpacing = pMenuItemSpacing;
	}

	public void buildAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
		float totalHeight = 0;
		for(final IMenuItem menuItem : pMenuItems) {
			totalHeight += menuItem.getHeight();
		}
		totalHeight += this.mMenuItemSpacing * (pMenuItems.size() - 1);

		float y = (pCameraHeight - totalHeight) * 0.5f;
		for(final IMenuItem menuItem : pMenuItems) {
			menuItem.setPosition((pCameraWidth - menuItem.getWidth()) * 0.5f, y);
			y += menuItem.getHeight() + this.mMenuItemSpacing;
		}
	}
}
