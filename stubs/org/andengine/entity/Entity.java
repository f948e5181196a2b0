// Stand-in for AndEngine GLES2 (a whole engine, not served): a node of the scene graph. It holds its
// top-left position relative to its parent, size, visibility, alpha, colour, rotation, scale,
// z-index, user data, update handlers and entity modifiers, and updates its children. It draws
// nothing; rotation and scale do not change where it takes touches.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class Entity implements ITouchArea {
	private static final Comparator<Entity> ZINDEX_COMPARATOR = new Comparator<Entity>() {
		@Override
		public int compare(final Entity pEntityA, final Entity pEntityB) {
			return Integer.compare(pEntityA.mZIndex, pEntityB.mZIndex);
		}
	};

	protected float mX;
	protected float mY;
	protected float mWidth;
	protected float mHeight;
	private boolean mVisible = true;
	private float mRed = 1;
	private float mGreen = 1;
	private float mBlue = 1;
	private float mAlpha = 1;
	private float mRotation;
	private float mScaleX = 1;
	private float mScaleY = 1;
	private int mZIndex;
	private Object mUserData;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(final float pX, final float pY, final float pWidth, final float pHeight) {
		this.mX = pX;
		this.mY = pY;
		this.mWidth = pWidth;
		this.mHeight = pHeight;
	}

	public float getX() {
		return this.mX;
	}

	public float getY() {
		return this.mY;
	}

	public float getWidth() {
		return this.mWidth;
	}

	public float getHeight() {
		return this.mHeight;
	}

	public void setPosition(final float pX, final float pY) {
		this.mX = pX;
		this.mY = pY;
	}

	/** The position on the scene: its own plus that of every parent. */
	public float getSceneX() {
		return (this.mParent == null) ? this.mX : this.mParent.getSceneX() + this.mX;
	}

	public float getSceneY() {
		return (this.mParent == null) ? this.mY : this.mParent.getSceneY() + this.mY;
	}

	public boolean isVisible() {
		return this.mVisible;
	}

	public void setVisible(final boolean pVisible) {
		this.mVisible = pVisible;
	}

	public float getAlpha() {
		return this.mAlpha;
	}

	public void setAlpha(final float pAlpha) {
		this.mAlpha = pAlpha;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		this.mRed = pRed;
		this.mGreen = pGreen;
		this.mBlue = pBlue;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		this.setColor(pRed, pGreen, pBlue);
		this.mAlpha = pAlpha;
	}

	public void setColor(final Color pColor) {
		this.setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue(), pColor.getAlpha());
	}

	/** Blending only matters to drawing, which this stand-in does not do. */
	public void setBlendFunction(final int pBlendFunctionSource, final int pBlendFunctionDestination) {
	}

	public float getRotation() {
		return this.mRotation;
	}

	public void setRotation(final float pRotation) {
		this.mRotation = pRotation;
	}

	/** The centres of rotation and scale only matter to drawing, which this stand-in does not do. */
	public void setRotationCenter(final float pRotationCenterX, final float pRotationCenterY) {
	}

	public float getScaleX() {
		return this.mScaleX;
	}

	public float getScaleY() {
		return this.mScaleY;
	}

	public void setScale(final float pScale) {
		this.mScaleX = pScale;
		this.mScaleY = pScale;
	}

	public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
	}

	public void setZIndex(final int pZIndex) {
		this.mZIndex = pZIndex;
	}

	/** Orders the children by z-index, keeping the attach order among equal ones. */
	public void sortChildren() {
		Collections.sort(this.mChildren, ZINDEX_COMPARATOR);
	}

	public Object getUserData() {
		return this.mUserData;
	}

	public void setUserData(final Object pUserData) {
		this.mUserData = pUserData;
	}

	public void attachChild(final Entity pEntity) {
		if(pEntity.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		pEntity.mParent = this;
		this.mChildren.add(pEntity);
	}

	public Entity getChildByIndex(final int pIndex) {
		return this.mChildren.get(pIndex);
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		this.mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
		return this.mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(final IEntityModifier pEntityModifier) {
		this.mEntityModifiers.add(pEntityModifier);
	}

	/**
	 * Runs the entity modifiers, then the update handlers, then the children's updates. Handlers
	 * and children may be added or removed while this runs.
	 */
	public void onUpdate(final float pSecondsElapsed) {
		for(final IEntityModifier entityModifier : new ArrayList<IEntityModifier>(this.mEntityModifiers)) {
			entityModifier.onUpdate(pSecondsElapsed, this);
			if(entityModifier.isFinished()) {
				this.mEntityModifiers.remove(entityModifier);
			}
		}
		for(final IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(this.mUpdateHandlers)) {
			if(this.mUpdateHandlers.contains(updateHandler)) {
				updateHandler.onUpdate(pSecondsElapsed);
			}
		}
		for(final Entity child : new ArrayList<Entity>(this.mChildren)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = this.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= 0 && local[0] < this.getWidth() && local[1] >= 0 && local[1] < this.getHeight();
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		return new float[] { pX - this.getSceneX(), pY - this.getSceneY() };
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
