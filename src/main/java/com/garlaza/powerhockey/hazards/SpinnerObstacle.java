/*
 * Power-up that, while active, drives a separate physics body taken from the game stage as the
 * actor named "Spinner". It spins that body at a fixed angular velocity from this power-up's
 * position and rotation. spawn starts a continuous trail effect and expire lets it die out.
 * activate resets both particle effects, and deactivate parks the spinner body and switches it
 * off. act starts a looping spinner sound once per activation outside demo mode and stops it
 * whenever the power-up is inactive or sound is off, using soundId -1 to mean not started.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.BodyActor;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class SpinnerObstacle extends PowerUp {
	private BodyActor spinnerActor;
	private boolean motorRunning = false;
	private ParticleEffect spinnerParticles;
	private ParticleEffect trailParticles;
	/**
	 * -1 means the looping sound has not been started; stopSpinnerSound puts it back so the next
	 * activation can start it again.
	 */
	private long soundId = -1l;

	public SpinnerObstacle(GameScreen screen) {
		super(screen, screen.skin.getSprite("spinner"));

		labelText = "Spinner";
		label.setText(labelText);
		sprite = screen.skin.getSprite("spinner");
		setPosition(0, 0);
		duration = 10f;

		// If several actors match, the last one wins. If none match, spinnerActor stays null, yet
		// activate and act use it unchecked, so the stage must already hold a "Spinner" actor.
		for (Actor actor : screen.getGameStage().getActors()) {
			// matches treats "Spinner" as a regex with no special characters, so the whole name
			// must equal "Spinner".
			if (actor.getName() != null && actor.getName().matches("Spinner")) {
				spinnerActor = (BodyActor) actor;
			}
		}

		spinnerParticles = new ParticleEffect();
		spinnerParticles.load(Gdx.files.internal("particles/spinner.p"),
				screen.skin.getAtlas());
		trailParticles = new ParticleEffect();
		trailParticles.load(Gdx.files.internal("particles/spinnertrail.p"),
				screen.skin.getAtlas());
	}

	@Override
	public void deactivate() {
		stopSpinnerSound();
		// Same tint that spawn uses, but with alpha 0.
		setColor(1, 0, 0.953f, 0);
		motorRunning = false;
		sprites.set(0, sprite);
		super.deactivate();
		if (spinnerActor != null) {
			// Moves the body to (-10, -10) at angle 0 and disables it; clearing motorRunning lets
			// act re-place it on the next activation.
			spinnerActor.getBody().setTransform(-10, -10, 0);
			spinnerActor.getBody().setActive(false);
		}
		stopSpinnerSound();
	}

	@Override
	public void activate(Mallet mallet) {
		// Repeat activations while already active are ignored, so the particles are not reset
		// mid-run.
		if (!active) {
			super.activate(mallet);
			spinnerActor.clearActions();
			setColor(1, 1, 1, 1);
			spinnerParticles.reset();
			trailParticles.reset();
		}
	}

	@Override
	public void act(float delta) {
		if (active && screen.app.soundManager.isSoundEnabled()) {
			// The soundId check starts the loop once per activation instead of on every frame.
			if (screen.mode != GameState.DEMO
					&& soundId == -1l) {
				soundId = screen.app.soundManager
						.playSound(screen.app.spinnerSoundPath, true);
			}
		} else {
			// Runs every frame while inactive or muted, so the id is always reset to -1 before the
			// next start.
			stopSpinnerSound();
		}
		if (isVisible()) {
			// motorRunning latches so the transform and spin are set once per activation. Rotation
			// is in degrees but Box2D uses radians, so 90 becomes about 1.571. The 8 is in radians
			// per second.
			if (active && !motorRunning) {
				motorRunning = true;
				spinnerActor.getBody().setTransform(getBody().getPosition(),
						getRotation() * MathUtils.degreesToRadians);
				spinnerActor.getBody().setAngularVelocity(8f);
			}
			// Re-applied on every visible frame, so the spinner body is disabled whenever the
			// power-up is not active.
			spinnerActor.getBody().setActive(active);
			spinnerActor.setColor(getColor());

			spinnerParticles.setPosition(getX() + getOriginX(), getY()
					+ getOriginY());
			spinnerParticles.update(delta);
			trailParticles.setPosition(getX() + getOriginX(), getY()
					+ getOriginY());
			trailParticles.update(delta);
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Particles are drawn after the base sprite, so they appear on top of it.
		spinnerParticles.draw(batch);
		trailParticles.draw(batch);
	}

	@Override
	public void spawn() {
		super.spawn();
		setColor(1, 0, 0.953f, 1);
		sprites.set(0, sprite);
		spinnerParticles.reset();
		trailParticles.reset();
		// Only the first emitter is made continuous. It keeps emitting until expire turns
		// continuous off.
		trailParticles.getEmitters().get(0).setContinuous(true);
		trailParticles.start();
	}

	@Override
	protected void expire() {
		super.expire();
		// With continuous off, live trail particles finish their life instead of vanishing.
		trailParticles.getEmitters().get(0).setContinuous(false);
	}

	private void stopSpinnerSound() {
		screen.app.soundManager.stopSound(screen.app.spinnerSoundPath);
		soundId = -1l;
	}
}
