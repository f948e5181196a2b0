// Stand-in for AndEngine's Box2D extension (not served): makes fixture definitions, and box and
// circle bodies from shapes given in pixels, at 32 pixels a metre.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import org.andengine.entity.Entity;

public class PhysicsFactory {
	public static final float PIXEL_TO_METER_RATIO_DEFAULT = 32;

	public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction) {
		final FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.density = pDensity;
		fixtureDef.restitution = pElasticity;
		fixtureDef.friction = pFriction;
		return fixtureDef;
	}

	/**
	 * Box and circle bodies here are centred from the entity's position relative to its parent and
	 * its unscaled size. AndEngine uses the entity's scene centre and scaled size instead.
	 */
	public static Body createBoxBody(final PhysicsWorld pPhysicsWorld, final Entity pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final PolygonShape boxPoly = new PolygonShape();
		boxPoly.setAsBox(pShape.getWidth() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT, pShape.getHeight() * 0.5f / PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() * 0.5f, pShape.getY() + pShape.getHeight() * 0.5f, pShape.getRotation(), boxPoly, pBodyType, pFixtureDef);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final Entity pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		return createCircleBody(pPhysicsWorld, pShape.getX() + pShape.getWidth() * 0.5f, pShape.getY() + pShape.getHeight() * 0.5f, pShape.getWidth() * 0.5f, pShape.getRotation(), pBodyType, pFixtureDef);
	}

	public static Body createCircleBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRadius, final float pRotation, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final CircleShape circlePoly = new CircleShape();
		circlePoly.setRadius(pRadius / PIXEL_TO_METER_RATIO_DEFAULT);
		return createBody(pPhysicsWorld, pCenterX, pCenterY, pRotation, circlePoly, pBodyType, pFixtureDef);
	}

	private static Body createBody(final PhysicsWorld pPhysicsWorld, final float pCenterX, final float pCenterY, final float pRotation, final Shape pShape, final BodyType pBodyType, final FixtureDef pFixtureDef) {
		final BodyDef bodyDef = new BodyDef();
		bodyDef.type = pBodyType;
		bodyDef.position.set(pCenterX / PIXEL_TO_METER_RATIO_DEFAULT, pCenterY / PIXEL_TO_METER_RATIO_DEFAULT);
		bodyDef.angle = (float)Math.toRadians(pRotation);
		final Body body = pPhysicsWorld.createBody(bodyDef);
		pFixtureDef.shape = pShape;
		body.createFixture(pFixtureDef);
		pShape.dispose();
		return body;
	}
}
