/*
 * Puck actor whose contact callback records hits and whose act applies their effects on the next
 * frame. onContactStart reacts to goal and pulse sensors and to solid hits, and stores the hit
 * point, last hitter, colour and a pendingHit flag. act enforces speed limits scaled by
 * speedScale, updates three particle effects, logs positions into a ring buffer, plays sounds and
 * starts effects for a pending hit, and handles the puck leaving the field. reset runs an action
 * sequence that hands repositioning to PuckResetTask and finishing to PuckRevealTask, and the
 * resetting flag blocks overlapping resets.
 */
package com.garlaza.powerhockey.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.PowerHockeyGame;
import com.garlaza.powerhockey.screens.GameScreen;
import com.garlaza.powerhockey.screens.GameStatus;

public class Puck extends BodyActor
{
	// Physics
	public boolean			struck, hitByMallet;
	private int				historyIndex;

	/**
	 * trailActive gates trail updates; resetting blocks another reset until PuckRevealTask clears
	 * it.
	 */
	boolean					trailActive, resetting;
	/**
	 * Ring of the last 60 body positions, one written per act; PuckResetTask fills every slot with
	 * the new position.
	 */
	Vector2[]				history;
	public Mallet			lastHitter;

	private ParticleEffect	impactEffect;
	private ParticleEffect	trailEffect;
	private ParticleEffect	waveEffect;
	/**
	 * Set on contact and consumed in the next act, which plays the sound and restarts the impact
	 * and wave effects once.
	 */
	private boolean			pendingHit;
	private PowerHockeyGame	game;
	private Vector2			hitPoint;
	private float			speedScale;
	private Color			originalColor;
	private boolean			meteorHit;
	
	public Puck(GameScreen scr, PowerHockeyGame game, Body puckBody)
	{
		super(scr, puckBody);
		hitByMallet = false;
		this.game = game;
		originalColor = getColor().cpy();
		trailActive = true;
		resetting = false;
		
		history = new Vector2[60];
		for (int i = 0; i < history.length; ++i)
		{
			history[i] = new Vector2(puckBody.getPosition());
		}
		
		impactEffect = new ParticleEffect();
		impactEffect.load(Gdx.files.internal("particles/impact.p"), scr.skin.getAtlas());
		
		trailEffect = new ParticleEffect();
		trailEffect.load(Gdx.files.internal("particles/trail.p"), scr.skin.getAtlas());
		trailEffect.start();
		
		waveEffect = new ParticleEffect();
		waveEffect.load(Gdx.files.internal("particles/wave.p"), scr.skin.getAtlas());
		// Leaves radius at the shape radius of the last fixture in the list.
		for (Fixture f : body.getFixtureList())
		{
			radius = f.getShape().getRadius();
		}
		
		speedScale = 1f;
		hitPoint = new Vector2(0, 0);
		
		toBack();
	}
	
	public final void setSpeedScale(float scale)
	{
		speedScale = scale;
	}
	
	@Override
	public final void onContactStart(Contact contact, Fixture myFixture, BodyActor otherActor, Fixture otherFixture)
	{
		// getColor returns the actor's own colour object, so the edits below change it in place.
		Color color = getColor();
		if (otherFixture.isSensor())
		{
			// A sensor with category bit 0x20 calls onGoal with that sensor's position and
			// disables the contact; a sensor with bit 1 makes its actor pulse.
			if ((otherFixture.getFilterData().categoryBits & 0x20) != 0)
			{
				game.gameScreen.onGoal(otherFixture.getBody().getPosition());
				contact.setEnabled(false);
				impactEffect.setPosition(getX(), getY());
				waveEffect.setPosition(getX(), getY());
			}
			else if ((otherFixture.getFilterData().categoryBits & 1) != 0)
			{
				if (otherActor != null)
				{
					otherActor.pulsing = true;
				}
			}
		}
		else
		{
			// On a solid contact the first manifold point places the effects; for a mallet it also
			// becomes hitPoint, and the puck takes the mallet's colour.
			Vector2[] points = contact.getWorldManifold().getPoints();
			if (otherActor != null)
			{
				if (otherActor instanceof Mallet)
				{
					hitByMallet = true;
					Mallet mallet = (Mallet)otherActor;
					color.set(mallet.getColor());
					lastHitter = mallet;
					hitPoint.set(points[0]);
				}
				else if ((otherFixture.getFilterData().categoryBits & 0x10) != 0)
				{
					meteorHit = true;
				}
			}
			struck = true;
			impactEffect.setPosition(points[0].x, points[0].y);
			waveEffect.setPosition(points[0].x, points[0].y);
			pendingHit = true;
		}
		// Forces full alpha, so a puck that is hit while faded becomes fully visible.
		color.set(color.r, color.g, color.b, 1f);
	}

	public final void reset(boolean ani)
	{
		// Guarded by resetting, so calls made while a reset is running are ignored.
		if (!resetting)
		{
			resetting = true;
			clearActions();
			hitByMallet = false;
			lastHitter = null;
			struck = false;
			pendingHit = false;
			trailEffect.reset();
			trailActive = !screen.showAll;
			setVisible(true);
			// Starts from yellow and fades to clear, waits, lets PuckResetTask reposition, fades
			// to originalColor, then PuckRevealTask re-enables the trail and further resets.
			setColor(Color.YELLOW);
			body.setLinearVelocity(0, 0);
			body.setAngularVelocity(0);
	        ColorAction colorAction1 = new ColorAction();
	        colorAction1.setColor(null);
	        colorAction1.setEndColor(Color.CLEAR);
	        colorAction1.setDuration(ani ? 0.2f : 0);
	        ColorAction colorAction2 = new ColorAction();
	        colorAction2.setColor(null);
	        colorAction2.setEndColor(originalColor);
	        colorAction2.setDuration(ani ? 0.5f : 0);
	        DelayAction delayAction = new DelayAction(ani ? 0.5f : 0);
	        RunnableAction runnableAction1 = new RunnableAction();
	        runnableAction1.setRunnable(new PuckResetTask(this));
	        RunnableAction runnableAction2 = new RunnableAction();
			runnableAction2.setRunnable(new PuckRevealTask(this));
	        addAction(Actions.sequence(
	        		colorAction1,
	        		delayAction,
	        		runnableAction1,
	        		colorAction2,
	        		runnableAction2));
		}
	}
	
	public final boolean isMoving()
	{
		return body.getLinearVelocity().len2() > 0f;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		Vector2 velocity = body.getLinearVelocity().cpy();
		float velNorm = velocity.len();
		// Speed limits scale with speedScale: at 1 the range is 7 to 25; above 1 the minimum
		// equals the maximum, so 1.2 gives exactly 30.
		float minSpeed = speedScale > 1f ? speedScale * 25f : speedScale * 7f;
		float max = speedScale * 25f;
		// Applies only after a mallet hit. A zero velocity is replaced by the direction from
		// hitPoint to the puck and scaled up on the next pass; a speed of 3.5 at scale 1 is
		// doubled to 7.
		while (velNorm < minSpeed && hitByMallet)
		{
			if (velNorm <= 0)
			{
				velocity.set(body.getPosition());
				velocity.sub(hitPoint);
			}
			else if (velNorm > 0)
			{
				velocity.scl(minSpeed / velNorm);
			}
			velNorm = velocity.len();
		}
		if (velNorm > max)
		{
			velocity.scl(max / velNorm);
		}

		body.setLinearVelocity(velocity);
		impactEffect.update(delta);
		waveEffect.update(delta);
		trailEffect.setPosition(getX() + getOriginX(), getY() + getOriginY());
		// Copies the puck's RGB into the first emitter's tint, so the trail matches the hitter's
		// colour.
		float[] colors = trailEffect.getEmitters().get(0).getTint().getColors();
		colors[0] = getColor().r;
		colors[1] = getColor().g;
		colors[2] = getColor().b;
		if (trailActive)
		{
			trailEffect.update(delta);
		}
		history[historyIndex].set(body.getPosition());
		// Wraps back to 0 after slot 59.
		historyIndex = (historyIndex + 1) % history.length;
		if (pendingHit)
		{
			// Sounds are skipped in demo mode, but the effects below still restart. A meteor hit
			// plays its own sound; other hits pick hit1 or hit2 with equal chance.
			if (screen.mode != GameState.DEMO)
			{
				// Stop previous collision sound if it is still playing
				game.soundManager.stopSound("sounds/hit1.ogg");
				game.soundManager.stopSound("sounds/hit2.ogg");
				if (meteorHit)
				{
					game.soundManager.playSound("sounds/meteor.ogg", false);
				}
				else
				{
					float ran = MathUtils.random();
					game.soundManager.playSound(ran < 0.5f ? "sounds/hit1.ogg" : "sounds/hit2.ogg", false);
				}
			}
			pendingHit = false;
			meteorHit = false;
			impactEffect.reset();
			impactEffect.start();
			waveEffect.reset();
			waveEffect.start();
		}
		// Leaving x -5..14 resets the puck; leaving y -5..21 counts as a goal at the body
		// position.
		if (getX() > 14f || getX() < -5f)
		{
			reset(true);
		}
		if (getY() > 21f || getY() < -5f)
		{
			screen.onGoal(body.getPosition());
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// Unlike Mallet, showAll does not override HIDDEN here.
		if (screen.getState() != GameStatus.HIDDEN)
		{
			super.draw(batch, parentAlpha);
			trailEffect.draw(batch);
			impactEffect.draw(batch);
			waveEffect.draw(batch);
		}
	}
}
