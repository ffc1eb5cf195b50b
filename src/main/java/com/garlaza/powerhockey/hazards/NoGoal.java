/*
 * Hazard that walls off one goal with a row of blocker bodies for its duration. The constructor
 * wraps every scene body named GoalBlocker in a new BodyActor on the game stage. Activate picks
 * the goal row from the collecting mallet's index and starts a looping sound. Act places the
 * blockers on the first active frame and then pulses their alpha in a wave. Deactivate stops the
 * sound, resets placement and phase, and hides and disables the blockers.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.BodyActor;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class NoGoal extends PowerUp {
    private Array<BodyActor> blockers;
    private boolean blockersPlaced;
    private final Vector2 blockerStart = new Vector2(3.125f, 0.375f);
    private float goalY;
    private float phase;
    private ParticleEffect impactEffect;
    
    public NoGoal(GameScreen screen) {
        super(screen, screen.skin.getSprite("circle"), 1.5f, 0.75f);

        labelText = "No Goal";
        label.setText(labelText);

        sprite = screen.skin.getSprite("nogoal");
        setPosition(0, 0);
        duration = 6;

        blockers = new Array<BodyActor>();
        for (Body b : screen.getScene().getNamed(Body.class, "GoalBlocker")) {
            BodyActor a = new BodyActor(screen, b, null);
            blockers.add(a);
            screen.getGameStage().addActor(a);
        }

        themeColor.set(Color.PURPLE);
        this.setColor(themeColor);
        
        impactEffect = new ParticleEffect();
        impactEffect.load(Gdx.files.internal("particles/impact.p"), screen.skin.getAtlas());
    }

    @Override
    public final void deactivate() {
        // Cleared so the next activation places the blockers again.
        blockersPlaced = false;
        phase = 0;

        screen.app.soundManager.stopSound("sounds/nogoal.ogg");
        sprites.set(0, sprite);
        
        super.deactivate();
        if (blockers != null)
        for (BodyActor a : blockers) {
            a.setVisible(false);
            a.getBody().setActive(false);
        }
    }
    
    @Override
    public final void activate(Mallet mallet) {
        if (active) return; // already activated, bail!
        super.activate(mallet);
        
        // The sound loops and is stopped only in deactivate.
        if (screen.mode != GameState.DEMO) screen.app.soundManager.playSound("sounds/nogoal.ogg", true);

        // block the goal at the other end for player 2
        goalY = blockerStart.y;
        // Player 2 shifts the row by 15.25, from y = 0.375 to 15.625.
        if (mallet.playerIndex == 2) goalY += 14 + 1.25f;
        
        impactEffect.reset();
    }

    @Override
    public final void act(float delta) {
        // Returns before super.act, so a hidden instance gets no base update.
        if (!isVisible()) return;
       
        if (active) {
            // The blockers are placed once per activation, 0.25 apart from x = 3.125; for
            // example, four blockers span 3.125 to 3.875.
            if (!blockersPlaced) {
                float bx = blockerStart.x;
                float by = goalY;
                float dx = 0.25f;
                for (BodyActor a : blockers) {
                    a.getBody().setTransform(bx, by, 0);
                    a.getBody().setActive(true);
                    a.setColor(Color.MAGENTA);
                    a.setVisible(true);
                    bx += dx;
                }
                // Placement is kept until deactivate clears the flag.
                blockersPlaced = true;
            }

            // pulse the blockers' alpha as a wave along the row
            phase = (phase + 0.3f) % MathUtils.PI2;
            // Working copy, so themeColor itself stays unchanged.
            Color c = themeColor.cpy();
            float a2 = 0;
            float da2 = 0.2f;
            for (BodyActor a : blockers) {
                float m = MathUtils.sin(phase + a2);
                // Alpha runs from 0.1 (sin = -1) to 1.0 (sin = 1). With phase 0 the first blocker
                // gets 0.55, and the next gets sin(0.2) ≈ 0.199, so about 0.64.
                c.a = 0.45f * (m + 1f) + 0.1f;
                // setColor copies the values, so the one working colour can be reused for every
                // blocker.
                a.setColor(c);
                // Each blocker sits 0.2 rad further along the wave than the one before.
                a2 += da2;
            }
        }

        impactEffect.setPosition(getX() + getOriginX(), getY() + getOriginY());
        impactEffect.update(delta);

        super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        impactEffect.draw(batch);
    }
    
    @Override
    public final void spawn() {
        super.spawn();
        sprites.set(0, sprite);
        impactEffect.reset();
    }

    @Override protected final void expire() {
        super.expire();
    }

}
