/*
 * Player mallet built on BodyActor. The constructor moves the body to a rest position on its
 * player's side and derives a clamp box from the first fixture of a separate anchor body; act
 * clamps the body into that box every frame before the shared actor sync. respawn fades the mallet
 * out, relocates it through MalletRespawnTask, fades it back to its base colour and ends with
 * MalletStateTask. The player 1 mallet also updates and draws the screen's shared victory
 * particles, which MalletRespawnTask starts when a respawning mallet's score is 7.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.garlaza.powerhockey.screens.GameScreen;
import com.garlaza.powerhockey.screens.GameStatus;

public class Mallet extends BodyActor
{
	public int				playerIndex;
	private float			angularSpeed;	// In degrees
	Vector2 				velocity;
	/**
	 * World-space limits for the body centre, built in the constructor from the anchor polygon;
	 * act clamps to them.
	 */
	Vector2					clampMin;
	Vector2					clampMax;
	/**
	 * The anchor box in world space, before it is shrunk.
	 */
	protected Vector2		minExtent;
	protected Vector2		maxExtent;
	private Vector2			startPosition;					//	Original position
	/**
	 * Target of each respawn: x 4.5, with y 2 for player 1 and y 14 otherwise.
	 */
	protected Vector2		restPosition;
	public BoundingBox 		hiddenBounds;

	// Status flags
	public boolean			active;
	public boolean			ready;
	public int				score;
	private Color			baseColor;
	private Body anchorBody;
	Puck puck;
	
	public Mallet(GameScreen scr, Body malletBody, Body anchorBody, int playerIndex, Puck puck, Color base)
	{
		super(scr, malletBody);
		this.playerIndex = playerIndex;
		this.puck = puck;
		this.anchorBody = anchorBody;
		setColor(base);
		baseColor = base.cpy();
		
		score = 0;
		velocity = new Vector2(0, 0);
		angularSpeed = malletBody.getAngularVelocity() * MathUtils.radiansToDegrees;
		startPosition = new Vector2(body.getPosition());
		radius = malletBody.getFixtureList().get(0).getShape().getRadius();
		restPosition = new Vector2(4.5f, playerIndex == 1 ? 2f : 14f);
		this.body.setTransform(restPosition.x, restPosition.y, 0f);
		// Uses startPosition, the body position before the move to restPosition, centred on the
		// actor size.
		setBounds(startPosition.x - getWidth() / 2, startPosition.y - getHeight() / 2, getWidth(), getHeight());
		Vector2 anchorPos = anchorBody.getTransform().getPosition();
		Shape anchorShape = anchorBody.getFixtureList().get(0).getShape();
		// Clamp limits are set only for a polygon anchor. For example, an anchor at (4.5, 4) with
		// vertices at x ±2 and y ±3 and a 1 by 1 actor gives extents (2.5, 1) to (6.5, 7). Adding
		// half the size and a 0.125 margin gives clampMin (3.125, 1.625), and with a zero
		// spriteOffset clampMax is (5.875, 6.375).
		if (anchorShape.getType() == Shape.Type.Polygon)
		{
			clampMin = new Vector2(1e5f, 1e5f);
			clampMax = new Vector2(-1e5f, -1e5f);
			PolygonShape polyShape = (PolygonShape)anchorShape;
			for (int i = 0; i < polyShape.getVertexCount(); ++i)
			{
				Vector2 vertVector = new Vector2();
				polyShape.getVertex(i, vertVector);
				clampMin.x = Math.min(clampMin.x, vertVector.x);
				clampMin.y = Math.min(clampMin.y, vertVector.y);
				clampMax.x = Math.max(clampMax.x, vertVector.x);
				clampMax.y = Math.max(clampMax.y, vertVector.y);
			}
			clampMin.add(anchorPos);
			clampMax.add(anchorPos);
			
			minExtent = new Vector2(clampMin);
			maxExtent = new Vector2(clampMax);
			
			clampMin.add(getWidth() / 2, getHeight() / 2);
			clampMax.sub(getWidth() / 2, getHeight() / 2);
			clampMax.sub(spriteOffset);
			clampMin.add(0.125f, 0.125f);
			clampMax.sub(0.125f, 0.125f);
		}
		resetBounds();
		toBack();
	}
	
	public final void resetBounds()
	{
		// Parks the box as a zero-size box at (-1000, -1000, 0).
		hiddenBounds = new BoundingBox();
		hiddenBounds.set(new Vector3(-1000, -1000, 0), new Vector3(-1000, -1000, 0));
	}
	
	public final void setBaseColor(Color baseColor)
	{
		this.baseColor = baseColor;
	}
	
	@Override
	public final void setBody(Body body, Sprite sprite)
	{
		super.setBody(body, sprite);
	}

	/**
	 * Stops the mallet and runs a scripted respawn: fade to clear (0.2 s), wait 0.5 s,
	 * MalletRespawnTask moves the body to restPosition, fade back to baseColor (0.5 s), then
	 * MalletStateTask sets active. With ani false each step takes zero time but still runs through
	 * actions, so active stays false until that last step.
	 */
	public void respawn(boolean ani)
	{
		clearActions();
		velocity.setZero();
		body.setLinearVelocity(0, 0);
		active = false;
		ready = true;
        ColorAction colorAction1 = new ColorAction();
        // A null colour makes the action tint the actor's own colour.
        colorAction1.setColor(null);
        colorAction1.setEndColor(Color.CLEAR);
        colorAction1.setDuration(ani ? 0.2f : 0);
        ColorAction colorAction2 = new ColorAction();
        colorAction2.setColor(null);
        colorAction2.setEndColor(baseColor);
        colorAction2.setDuration(ani ? 0.5f : 0);
        DelayAction delayAction = new DelayAction(ani ? 0.5f : 0);
        RunnableAction runnableAction1 = new RunnableAction();
        runnableAction1.setRunnable(new MalletRespawnTask(this));
        RunnableAction runnableAction2 = new RunnableAction();
		runnableAction2.setRunnable(new MalletStateTask(this));
        addAction(Actions.sequence(
        		colorAction1,
        		delayAction,
        		runnableAction1,
        		colorAction2,
        		runnableAction2));
	}

	@Override
	public void act(float delta)
	{
		// Clamping runs before super.act, so the actor sync already sees the corrected position.
		Vector2 bodyPosition = body.getPosition();
		float newX = MathUtils.clamp(bodyPosition.x, clampMin.x, clampMax.x);
		float newY = MathUtils.clamp(bodyPosition.y, clampMin.y, clampMax.y);
		if (newX != bodyPosition.x || newY != bodyPosition.y)
		{
			body.setTransform(newX, newY, body.getAngle());
		}
		super.act(delta);
		// Adds spin on top of the rotation that super.act copied from the body, wrapped to below
		// 360.
		setRotation((getRotation() + delta * angularSpeed) % 360f);
		if (playerIndex == 1)
		{
			// Only one mallet advances the screen-wide victory particles.
			screen.victoryParticles.update(delta);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The HIDDEN state suppresses drawing unless showAll is set.
		if (screen.getState() != GameStatus.HIDDEN || screen.showAll)
		{
			super.draw(batch, parentAlpha);
			// Drawn by player 1 only, like the update in act, so they show once per frame.
			if (screen.victoryPlayed && playerIndex == 1)
			{
				screen.victoryParticles.draw(batch);
			}
		}
	}
}
