// Stand-in for AndEngine GLES2 (a whole engine, not served): an item of a MenuScene, an entity
// that is also its touch area.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.scene.ITouchArea;

public interface IMenuItem extends ITouchArea {
	public int getID();

	public void onSelected();

	public void onUnselected();

	public void setPosition(final float pX, final float pY);

	public float getWidth();

	public float getHeight();

	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination);
}
