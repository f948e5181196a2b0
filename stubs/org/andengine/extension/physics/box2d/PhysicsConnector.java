// Stand-in for AndEngine's Box2D extension (not served): keeps a shape centred on its body.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import org.andengine.entity.Entity;

public class PhysicsConnector {
	private final Entity mShape;
	private final Body mBody;
	private final boolean mUpdatePosition;
	private final boolean mUpdateRotation;

	public PhysicsConnector(final Entity pShape, final Body pBody, final boolean pUpdatePosition, final boolean pUpdateRotation) {
		this.mShape = pShape;
		this.mBody = pBody;
		this.mUpdatePosition = pUpdatePosition;
		this.mUpdateRotation = pUpdateRotation;
	}

	/**
	 * Unlike AndEngine's connector, which is an update handler, this takes no elapsed seconds and
	 * only code in this package can call it.
	 */
	void onUpdate() {
		if(this.mUpdatePosition) {
			final Vector2 position = this.mBody.getPosition();
			this.mShape.setPosition(position.x * PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getWidth() * 0.5f, position.y * PhysicsFactory.PIXEL_TO_METER_RATIO_DEFAULT - this.mShape.getHeight() * 0.5f);
		}
		if(this.mUpdateRotation) {
			this.mShape.setRotation(MathUtils.radiansToDegrees * this.mBody.getAngle());
		}
	}
}
