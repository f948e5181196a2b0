/*
 * Keeps an integer score and shows it as an AndEngine Text attached to the given scene, turned 270
 * degrees about its own centre. The constructor creates and attaches the Text once. setValue and
 * addValue then update mScore, rewrite the text, and re-centre it horizontally on mX, because the
 * text width changes with the digit count.
 */
package com.mivelix.airhockey;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Score {
	// ===========================================================
	// Fields
	// ===========================================================
	public int mScore = 0;
	public int mX;
	public int mY;
	public Text mText;
	// ===========================================================
	// Constructors
	// ===========================================================
	public Score(final int pX, final int pY, final int pValue, final Font pFont, final VertexBufferObjectManager pVertexBufferObjectManager, final Scene pScene) {
		this.mX = pX;
		this.mY = pY;
		this.mScore = pValue;
		final String s = String.format("%d", mScore);
		// The Text is allocated for at most 10 characters, which bounds every later setText.
		this.mText = new Text(pX, pY, pFont, s, 10, pVertexBufferObjectManager);
		this.mText.setRotationCenter(mText.getWidth() / 2.0f, mText.getHeight() / 2.0f);
		this.mText.setRotation(270.0f);
		pScene.attachChild(this.mText);
		// x = mX minus half the text width: with mX 100 and a text 40 wide, the left edge goes to
		// 80, while y stays at mY.
		this.mText.setPosition(mX - (mText.getWidth() * 0.5f), mY);
	}
	// ===========================================================
	// Methods
	// ===========================================================
	public void setValue(final int pValue) {
		// Replaces the score outright; addValue adds to it instead.
		this.mScore = pValue;
		final String s = String.format("%d", mScore);
		this.mText.setText(s);
		this.mText.setPosition(mX - (mText.getWidth() * 0.5f), mY);
	}
	public void addValue(final int pValue) {
		// Adds to the current score, so a negative value lowers it.
		this.mScore += pValue;
		final String s = String.format("%d", mScore);
		this.mText.setText(s);
		this.mText.setPosition(mX - (mText.getWidth() * 0.5f), mY);
	}
}
