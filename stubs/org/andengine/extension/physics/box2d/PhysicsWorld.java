// Stand-in for AndEngine's Box2D extension (not served): hands on to libGDX's Box2D World. Each
// update steps the world by the seconds elapsed, then moves every connected shape onto its body.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.JointDef;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;

public class PhysicsWorld implements IUpdateHandler {
	public static final int VELOCITY_ITERATIONS_DEFAULT = 8;
	public static final int POSITION_ITERATIONS_DEFAULT = 8;

	static {
		Box2D.init();
	}

	protected final World mWorld;
	private final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();

	public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep) {
		this.mWorld = new World(pGravity, pAllowSleep);
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// The step always uses 8 velocity and 8 position iterations; AndEngine's PhysicsWorld
		// keeps these counts in fields that setters can change.
		this.mWorld.step(pSecondsElapsed, VELOCITY_ITERATIONS_DEFAULT, POSITION_ITERATIONS_DEFAULT);
		for(final PhysicsConnector physicsConnector : this.mPhysicsConnectors) {
			physicsConnector.onUpdate();
		}
	}

	@Override
	public void reset() {
	}

	public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
		this.mPhysicsConnectors.add(pPhysicsConnector);
	}

	public void setContactListener(final ContactListener pListener) {
		this.mWorld.setContactListener(pListener);
	}

	public Body createBody(final BodyDef pDef) {
		return this.mWorld.createBody(pDef);
	}

	public Joint createJoint(final JointDef pDef) {
		return this.mWorld.createJoint(pDef);
	}

	public void destroyBody(final Body pBody) {
		this.mWorld.destroyBody(pBody);
	}

	public void destroyJoint(final Joint pJoint) {
		this.mWorld.destroyJoint(pJoint);
	}
}
