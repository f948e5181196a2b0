/*
 * Keeps an AndEngine Text attached to a scene centred on the point (mX, mY). The constructor,
 * setText and setPosition each place the text's top-left corner half its width and half its height
 * away from that point.
 */
package com.mivelix.airhockey;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Message {
	
	public Text mText;
	public int mX, mY;
	
	
public Message(int pX, int pY, String pValue, Font pFont, VertexBufferObjectManager pVertexBufferObjectManager, Scene pScene){
	// The text object is created with room for at most 100 characters.
	mText = new Text(pX, pY, pFont, pValue, 100, pVertexBufferObjectManager);
	
	mX = pX;
	mY = pY;
	mText.setPosition(mX - (mText.getWidth() / 2), mY - (mText.getHeight() / 2));
	mText.setRotationCenter(mX, mY);
	mText.setScaleCenter(mX, mY);
	
	pScene.attachChild(mText);

}

public void setText(String pText){

	
	mText.setText(pText);
	// A new string changes the text's width and height, so it is re-centred on the stored point.
	mText.setPosition(mX - (mText.getWidth() / 2), mY - (mText.getHeight() / 2));
}

public void setVisible(boolean pVisible){
	mText.setVisible(pVisible);
}

public void setPosition(int pX, int pY){
	mX = pX;
	mY = pY;
	mText.setPosition(mX - (mText.getWidth() / 2), mY - (mText.getHeight() / 2));
}


}
