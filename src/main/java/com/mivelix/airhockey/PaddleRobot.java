/*
 * Drives the computer-controlled paddle by moving the target of a Box2D mouse joint that pulls the
 * paddle body. onUpdate picks a DecisionType with GetDecision, at most once per mMinDecisionTime,
 * and SetPosition turns that decision into a destination and speed. SetPosition calls MoveTo at
 * most once per mMinMovementTime, and MoveTo steps the joint target only a short, randomised
 * distance toward the destination. GetDecision sets mShotOffsetX and mShotSpeedVariation when a
 * shot starts, and SetPosition keeps reading them until the next shot. onConfigChanged turns the
 * robot off in two-player mode, which destroys the joint, and sets the decision interval for each
 * difficulty.
 */
package com.mivelix.airhockey;

import com.mivelix.airhockey.data.FieldData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

import java.util.Random;

import org.andengine.extension.physics.box2d.util.Vector2Pool;

public class PaddleRobot implements IConfigChangeListener {
	
	private AirhockeyActivity mAirhockeyActivity;
	
	private Body mBody;
	private Body mBodyPuck;
	private Body mBodyOpponent;
	private Body mBodyGround;
	private FieldData mFieldData;

	private boolean mEnabled;
	private int mHomeX;
	private int mHomeY;
	private long mLastAttack;
	private double mShotOffsetX;
	private double mShotSpeedVariation;
	
	/**
	 * This stays null while the robot is disabled. MoveTo then skips setTarget.
	 */
	MouseJoint mjActive = null;
	BodyDef mGroundBodyDef = new BodyDef();

	/**
	 * Long.MIN_VALUE makes the first interval checks pass, because Long.MIN_VALUE + 1000 does not
	 * overflow.
	 */
	private long mLastDecision = Long.MIN_VALUE;
	private long mLastMovement = Long.MIN_VALUE;
	/**
	 * onConfigChanged replaces this with 1500, 1000 or 700 ms, depending on the one-player
	 * difficulty.
	 */
	private long mMinDecisionTime = 1000;// ms
	private long mMinMovementTime = 20;// ms
	
	private String TAG = "Robot";



	public static enum DecisionType {
    None,
		RoundStart, 
		GoalDefenseReady, 
		GoalDefenseSaveAttempt,
  	ControlPuckInZone,
  	GetPuckOutOfCorner,
  	GetPuckOutOfCorner2,
		Shooting,
		FakeShot
	}

	/**
	 * None forces a fresh decision on the next enabled update.
	 */
	private DecisionType mDecisionType = DecisionType.None;

	/**
	 * The fields are set before onConfigChanged, because enabling the robot creates the joint from
	 * mBody and the activity's physics world.
	 */
	public PaddleRobot(AirhockeyActivity pAirhockeyActivity, Body pBody, FieldData pFieldData,
			Body pBodyPuck, Body pBodyOpponent) {

		mBodyPuck = pBodyPuck;
		mBodyOpponent = pBodyOpponent;
		mFieldData = pFieldData;
		mAirhockeyActivity = pAirhockeyActivity;		
		mBody = pBody;
		
		/* Apply the current config */
    onConfigChanged();		
    
	}
	
	public void onUpdate() {
		if (this.mEnabled) {

			// A decision is held for the whole interval, while SetPosition still runs on every
			// call and uses the latest puck position. A longer interval therefore makes the robot
			// react more slowly.
			if (checkOkToDecide() || mDecisionType == DecisionType.None) {
				mDecisionType = this.GetDecision();
				this.mLastDecision = System.currentTimeMillis();
			}

			this.SetPosition(mDecisionType);
		}
	}
	
	public void onConfigChanged() {
		
	    // The enabled state changes only when it differs from what the mode needs, so a joint is
	    // never created twice or destroyed while absent.
	    if (mAirhockeyActivity.mOpponentMode == AirhockeyActivity.OpponentMode.TwoPlayer && mEnabled) {
			this.SetEnabled(false);
		}
		else if (mAirhockeyActivity.mOpponentMode != AirhockeyActivity.OpponentMode.TwoPlayer && !mEnabled) {
			this.SetEnabled(true);
			
		}
		
    // In two-player mode the interval is left unchanged.
    if (mAirhockeyActivity.mOpponentMode == AirhockeyActivity.OpponentMode.OnePlayerEasy)
    	mMinDecisionTime = 1500;
    else if (mAirhockeyActivity.mOpponentMode == AirhockeyActivity.OpponentMode.OnePlayerMedium)
    	mMinDecisionTime = 1000;
    else if (mAirhockeyActivity.mOpponentMode == AirhockeyActivity.OpponentMode.OnePlayerDifficult)
    	mMinDecisionTime = 700;
	}

	/**
	 * The branches are checked in order and the first match wins. The robot defends the goal at
	 * fieldMinY, and the opponent's half has y above centerlineY.
	 */
	public DecisionType GetDecision() {

	DecisionType decisionNew;

		final float sx = this.mBody.getPosition().x;
		final float sy = this.mBody.getPosition().y;
		final float px = this.mBodyPuck.getPosition().x;
		final float py = this.mBodyPuck.getPosition().y;
		final float ox = this.mBodyOpponent.getPosition().x;
		final float oy = this.mBodyOpponent.getPosition().y;
		
		final double distanceToPuck = Math.sqrt(((sx - px) * (sx - px)) + ((sy - py) * (sy - py)));
		final double distanceToPuckOpponent = Math.sqrt(((ox - px) * (ox - px)) + ((oy - py) * (oy - py)));
		
		// In the stuck-corner case, each new decision switches between GetPuckOutOfCorner and
		// GetPuckOutOfCorner2 while the puck stays stuck.
		if (py < mFieldData.fieldMinY || py > mFieldData.fieldMaxY || mAirhockeyActivity.mGameState != AirhockeyActivity.GameState.Game) {
		/* If the puck is outside the playing field or no game is running then reset */
			decisionNew = DecisionType.RoundStart;
		} 
		else if (Math.abs(this.mBodyPuck.getLinearVelocity().x) + Math.abs(this.mBodyPuck.getLinearVelocity().y) < 10 && 
				py < mFieldData.fieldMinY + mFieldData.paddleWidth && 
				(px < mFieldData.fieldMinX + mFieldData.paddleWidth || 
				px > mFieldData.fieldMaxX - mFieldData.paddleWidth)) {
		/* If the puck is stuck in a corner and isnt moving */
			decisionNew = (mDecisionType != DecisionType.GetPuckOutOfCorner ? DecisionType.GetPuckOutOfCorner : DecisionType.GetPuckOutOfCorner2);
		}
		else if (py > mFieldData.centerlineY + (mFieldData.puckWidth * .25) || 
				 py > mFieldData.centerlineY - mFieldData.puckWidth / 2.0 && distanceToPuck > distanceToPuckOpponent ||
				 this.mBodyPuck.getLinearVelocity().y > 5) {
		/* If the puck is moving toward or is on the opponent's side of the board,
		 * or is near the center line with the opponent closer to it, go into
		 * position for a possible defensive save */
			decisionNew = DecisionType.GoalDefenseReady;
		} 
		else if (this.mBodyPuck.getLinearVelocity().y < -10) {
		/* If the puck is moving fast toward our goal
		 * try to block the puck */
			decisionNew = DecisionType.GoalDefenseSaveAttempt;			
		} 
		else if (py > mFieldData.fieldHeight * .25 && sy < py ||
						 sy < (py - (mFieldData.paddleWidth / 2.0)) - (mFieldData.puckWidth / 2.0)) {
		/* If we're behind the puck, shoot */
			if (mDecisionType != DecisionType.Shooting) {
				/* Shot variation that gets set every time we take a shot
				 * will use until we start taking another shot */
				Random r = new Random(System.currentTimeMillis());
				double shotSpeedOffSet = .2;
				// With an offset of 0.2 this gives a value in [-0.2, 0.2). For example, 0.1 later
				// raises a shooting speed of 2.0 to 2.2.
				mShotSpeedVariation = ((r.nextDouble() * shotSpeedOffSet * 2) - shotSpeedOffSet);
				double xVariation = mFieldData.paddleWidth * .65;
				// The aim offset lies within ±0.65 paddle widths. If paddleWidth is 2, the offset
				// falls in [-1.3, 1.3).
				mShotOffsetX = ((r.nextDouble() * xVariation * 2) - xVariation);
				
			}
			// New random values are drawn only when a shot begins, so a continuing shot keeps its
			// aim and speed.
			decisionNew = DecisionType.Shooting;
		} 
		else {
		/* All other times control the puck */ 
			decisionNew = DecisionType.ControlPuckInZone;
		}

		return decisionNew;
	}

	public void SetEnabled(boolean pEnabled) {
		mEnabled = pEnabled;

		if (this.mEnabled) {
			this.CreateJoint(this.mBody.getPosition().x, this.mBody.getPosition().y);
		} else {
			this.DestroyJoint();
		}

	}

	public void SetPosition(DecisionType pDecisionType) {

		// These are the base per-command step limits, used in Easy mode. Medium and Difficult
		// raise only the shooting and defence values. The limits reach MoveTo as pMaxSpeed.
		double speedShooting = 1;
		double speedGoalDefence = .5;
		double speedGoalDefenceSave = .6;
		double speedControlPuck = .1;
		double speedGetPuckOutOfCorner = .5;
		double speedGetPuckOutOfCorner2 = 1;
		
	    if (mAirhockeyActivity.mOpponentMode == AirhockeyActivity.OpponentMode.OnePlayerMedium) {
			speedShooting = 2.00;
			speedGoalDefence = 1.00;		
			speedGoalDefenceSave = 1.20;
	    }
	    else if (mAirhockeyActivity.mOpponentMode == AirhockeyActivity.OpponentMode.OnePlayerDifficult) {
			speedShooting = 8.00;
			speedGoalDefence = 1.50;
			speedGoalDefenceSave = 2.00;
	    }
 		
		// Example: on Difficult, 8.0 with a variation of -0.15 gives 6.8.
		speedShooting += (speedShooting * mShotSpeedVariation); 

		if (checkOkToMove()) // Throttle movement commands
		{
			if (pDecisionType == DecisionType.RoundStart) {
				// The home spot is mid-field horizontally, 0.75 paddle widths from the paddle's
				// own end.
				MoveTo(mFieldData.fieldWidth / 2.0, mFieldData.fieldMinY + mFieldData.paddleWidth * .75, 1);
					
			} else if (pDecisionType == DecisionType.GoalDefenseReady) {
				double newDestX = this.mBodyPuck.getPosition().x;
				/* bounds check */
				if (newDestX < mFieldData.fieldWidth / 2.0 - mFieldData.goalWidth / 2.0 + mFieldData.puckWidth) {
					newDestX =  mFieldData.fieldWidth / 2.0 - mFieldData.goalWidth / 2.0 + mFieldData.puckWidth;		
				}
				else if (newDestX > mFieldData.fieldWidth / 2.0 + mFieldData.goalWidth / 2.0 - mFieldData.puckWidth) {
					newDestX = mFieldData.fieldWidth / 2.0 + mFieldData.goalWidth / 2.0 - mFieldData.puckWidth;		
				}
				
				MoveTo(newDestX, mFieldData.fieldMinY + mFieldData.paddleWidth, speedGoalDefence);
			} else if (pDecisionType == DecisionType.GoalDefenseSaveAttempt) {
				double newDestX = this.mBodyPuck.getPosition().x;
				
				/* bounds check */
				if (newDestX < mFieldData.fieldWidth / 2.0 - mFieldData.goalWidth / 2.0 + mFieldData.puckWidth) {
					newDestX =  mFieldData.fieldWidth / 2.0 - mFieldData.goalWidth / 2.0 + mFieldData.puckWidth;		
				}
				else if (newDestX > mFieldData.fieldWidth / 2.0 + mFieldData.goalWidth / 2.0 - mFieldData.puckWidth) {
					newDestX = mFieldData.fieldWidth / 2.0 + mFieldData.goalWidth / 2.0 - mFieldData.puckWidth;		
				}
				
				// The save position is half a puck width nearer the goal line than the ready
				// position.
				MoveTo(newDestX, mFieldData.fieldMinY + mFieldData.paddleWidth - (mFieldData.puckWidth / 2.0), speedGoalDefenceSave);
			} else if (pDecisionType == DecisionType.Shooting) {
				// The robot aims at the puck with the random side offset, so shots leave at
				// varying angles.
				MoveTo(this.mBodyPuck.getPosition().x + mShotOffsetX, this.mBodyPuck.getPosition().y, speedShooting);
			}
			else if (pDecisionType == DecisionType.ControlPuckInZone) {
				
				// The robot follows one paddle width on the goal side of the puck, at the slowest
				// speed.
				MoveTo(this.mBodyPuck.getPosition().x, this.mBodyPuck.getPosition().y - mFieldData.paddleWidth,speedControlPuck);
			}			
			else if (pDecisionType == DecisionType.GetPuckOutOfCorner) {
				
				double newDestY = mFieldData.fieldMinY + (mFieldData.paddleWidth / 2.0);
				double newDestX;
				
				// The robot first moves to the goal-mouth edge on the puck's side, half a paddle
				// width inside the post.
				if (this.mBodyPuck.getPosition().x < mFieldData.fieldWidth / 2.0) 
					newDestX = mFieldData.fieldWidth / 2.0 - mFieldData.goalWidth / 2.0 + (mFieldData.paddleWidth / 2.0);
				else
					newDestX = mFieldData.fieldWidth / 2.0 + mFieldData.goalWidth / 2.0 - (mFieldData.paddleWidth / 2.0);

				MoveTo(newDestX, newDestY, speedGetPuckOutOfCorner);
			}
			else if (pDecisionType == DecisionType.GetPuckOutOfCorner2) {
			
				double newDestY = mFieldData.fieldMinY + (mFieldData.paddleWidth / 2.0);
				double newDestX;
				
				// In the second phase the robot drives all the way to the side boundary on the
				// puck's side.
				if (this.mBodyPuck.getPosition().x < mFieldData.fieldWidth / 2.0) 
					newDestX = mFieldData.fieldMinX ;
				else
					newDestX = mFieldData.fieldMaxX;

				MoveTo(newDestX, newDestY, speedGetPuckOutOfCorner2);
			}
		}
	}

	/**
	 * A default BodyDef gives a static Box2D body, which serves as the joint's ground anchor at
	 * (pX, pY). The pooled vector can be recycled straight away because position.set copies its
	 * components.
	 */
	public void CreateJoint(final double pX, final double pY) {

		final Vector2 groundBodyPosition = Vector2Pool.obtain((float) pX, (float) pY);
		this.mGroundBodyDef.position.set(groundBodyPosition);
		Vector2Pool.recycle(groundBodyPosition);

		this.mBodyGround = mAirhockeyActivity.mPhysicsWorld.createBody(this.mGroundBodyDef);
		this.mjActive = mAirhockeyActivity.createMouseJoint(mBody, mBodyGround);
		
	}
	
	/**
	 * The null check makes repeated calls harmless. The anchor body is destroyed only together
	 * with its joint.
	 */
	public void DestroyJoint() {
			
		if (this.mjActive != null) {
			mAirhockeyActivity.mPhysicsWorld.destroyJoint(this.mjActive);
			mAirhockeyActivity.mPhysicsWorld.destroyBody(this.mBodyGround);
			this.mjActive = null;
		}
		
	}

	private boolean checkOkToMove() {
		// The comparison is strict, so with 20 ms at least 21 ms must pass between moves.
		return System.currentTimeMillis() > this.mLastMovement + this.mMinMovementTime;
	}

	private boolean checkOkToDecide() {
		return System.currentTimeMillis() > this.mLastDecision + this.mMinDecisionTime;
	}
	
	/**
	 * mLastMovement is updated even when the joint is absent, so the throttle still applies.
	 */
	public void MoveTo(double pDestX, double pDestY, double pMaxSpeed) {
	  /* Each robot movement command is a small movement in the direction of 
		 * destination, so save off time for knowing when it is time to make another 
		 * movement command */
		this.mLastMovement = System.currentTimeMillis();
		
		/* The maximum distance the robot travels during one command,
		 * with a random component */
		Random r = new Random(System.currentTimeMillis());
		int iRandom = r.nextInt(40);
		// The step is min(11.25, fieldWidth) / (40 to 79), capped by pMaxSpeed. With a wide field
		// this gives about 0.142 to 0.281, so large speeds such as 8.0 do not limit the step,
		// while 0.1 for controlling the puck does.
		double maxspeed = Math.min(Math.min(11.25, mFieldData.fieldWidth)
				/ (40.00 + iRandom), pMaxSpeed);
		
		double calcX, calcY;
		double xDiff = pDestX - this.mBody.getPosition().x;
		double yDiff = pDestY - this.mBody.getPosition().y;
		double currentDistance = Math.sqrt((xDiff * xDiff) + (yDiff * yDiff));

		// Otherwise the target moves maxspeed along the line to the destination. From (0, 0)
		// toward (3, 4), the distance is 5, and with maxspeed 0.25 the target becomes (0.15, 0.2).
		if (currentDistance > maxspeed) {
			/* If the distance to the destination is further than the max speed set
			 * a target toward the destination */			
			calcX = (this.mBody.getPosition().x + (maxspeed / currentDistance * xDiff));
			calcY = (this.mBody.getPosition().y + (maxspeed / currentDistance * yDiff));
		} else {
			// When the destination is within one step, the target is set on it exactly.
			calcX = pDestX;
			calcY = pDestY;
		}
		
		final Vector2 target = Vector2Pool.obtain((float) calcX, (float) calcY);
		if (mjActive != null)
		  mjActive.setTarget(target);
		Vector2Pool.recycle(target);
	}
	
}
