// Stand-in for AndEngine GLES2 (a whole engine, not served): wraps a menu item, which it holds as
// its only child, and colours it with one colour while selected and another otherwise.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.util.color.Color;

public class ColorMenuItemDecorator extends Entity implements IMenuItem {
	private final IMenuItem mMenuItem;
	private final Color mSelectedColor;
	private final Color mUnselectedColor;

	public ColorMenuItemDecorator(final IMenuItem pMenuItem, final Color pSelectedColor, final Color pUnselectedColor) {
		this.mMenuItem = pMenuItem;
		this.mSelectedColor = pSelectedColor;
		this.mUnselectedColor = pUnselectedColor;
		this.attachChild((Entity)pMenuItem);
		((Entity)pMenuItem).setColor(pUnselectedColor);
	}

	@Override
	public int getID() {
		return this.mMenuItem.getID();
	}

	@Override
	public float getWidth() {
		return this.mMenuItem.getWidth();
	}

	@Override
	public float getHeight() {
		return this.mMenuItem.getHeight();
	}

	@Override
	public void onSelected() {
		((Entity)this.mMenuItem).setColor(this.mSelectedColor);
		this.mMenuItem.onSelected();
	}

	@Override
	public void onUnselected() {
		((Entity)this.mMenuItem).setColor(this.mUnselectedColor);
		this.mMenuItem.onUnselected();
	}
}
