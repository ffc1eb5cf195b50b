/*
 * Power-up that, once activated, puts a row of brick bumpers into play and ends itself when every
 * brick body has gone inactive. The constructor wraps each scene body named "brick" in a Bumper
 * and adds it to the stage. The first visible frame while active, act lays the bricks out one unit
 * apart from launchPoint, and bricksActive latches that until deactivate hides and disables them
 * all.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.Bumper;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class WallObstacle extends PowerUp {
	private Array<Bumper> bricks;
	/**
	 * Physics coordinates of the first brick; with three bricks they go to (1, 8), (2, 8) and (3,
	 * 8).
	 */
	private final Vector2 launchPoint = new Vector2(1, 8);
	private boolean bricksActive;
	private ParticleEffect impactParticles;

	public WallObstacle(GameScreen screen) {
		super(screen, screen.skin.getSprite("circle"), 1.5f, 0.75f);

		labelText = "The Wall";
		label.setText(labelText);
		sprite = screen.skin.getSprite("brick");
		setPosition(0, 0);
		duration = 1000f;

		bricks = new Array<Bumper>();

		// If the scene has no brick bodies, act finds 0 remaining on the first active frame and
		// deactivates at once.
		for (Body brick : screen.getScene().getNamed(Body.class, "brick")) {
			Bumper bumper = new Bumper(screen, brick, null, 3);
			bricks.add(bumper);
			screen.getGameStage().addActor(bumper);
		}

		themeColor.set(Color.RED);
		setColor(themeColor);

		impactParticles = new ParticleEffect();
		impactParticles.load(Gdx.files.internal("particles/impact.p"),
				screen.skin.getAtlas());
	}

	@Override
	public void deactivate() {
		bricksActive = false;
		sprites.set(0, sprite);
		super.deactivate();
		if (bricks != null) {
			for (Bumper brick : bricks) {
				brick.setVisible(false);
				brick.getBody().setActive(false);
			}
		}
	}

	@Override
	public void activate(Mallet mallet) {
		// The pinball sound plays only outside demo mode.
		if (!active) {
			super.activate(mallet);
			if (screen.mode != GameState.DEMO)
				screen.app.soundManager.playSound(
						screen.app.pinballSoundPath, false);
			impactParticles.reset();
		}
	}

	@Override
	public void act(float delta) {
		if (isVisible()) {
			if (active && !bricksActive) {
				float x = launchPoint.x;
				float y = launchPoint.y;
				for (Bumper brick : bricks) {
					// Each brick is reset before being moved and enabled, so bricks knocked out in
					// a previous run come back.
					brick.reset();
					brick.getBody().setTransform(x, y, 0);
					brick.getBody().setActive(true);
					brick.setColor(themeColor);
					x += 1f;
				}
				bricksActive = true;
			}
			// A brick counts as gone once its body is inactive. For example, with three bricks and
			// two gone, 1 remains and the wall stays.
			if (active) {
				int bricksRemaining = 0;
				for (Bumper brick : bricks) {
					if (brick.getBody().isActive())
						bricksRemaining++;
				}

				// deactivate hides and disables every brick and clears bricksActive for the next
				// activation.
				if (bricksRemaining == 0)
					deactivate();
			}

			impactParticles.setPosition(getX() + getOriginX(), getY()
					+ getOriginY());
			impactParticles.update(delta);

			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		impactParticles.draw(batch);
	}

	@Override
	public void spawn() {
		super.spawn();
		sprites.set(0, sprite);
		impactParticles.reset();
	}

	@Override
	protected void expire() {
		super.expire();
	}
}
