/*
 * Hazard that makes the puck vanish. Once it is active, act fades the puck to transparent, and
 * deactivate makes the puck opaque again unless a goal has been scored. Lightning and trail
 * particle effects follow the actor's origin and use the ninja sprite as their particle image.
 * Activation needs a mallet, hides the icon and restarts both effects. Spawn starts a continuous
 * trail, and expire lets it tail off.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class NinjaPuck extends PowerUp {
    private ParticleEffect lightningEffect;
    private ParticleEffect trailEffect;

    public NinjaPuck(GameScreen screen) {
        super(screen, screen.skin.getSprite("ninja"));

        labelText = "Ninja puck";
        label.setText(labelText);
        
        sprite = screen.skin.getSprite("ninja");
        setPosition(0, 0);
        duration = 8;
        rotationAmount = 0;
        
        lightningEffect = new ParticleEffect();
        lightningEffect.load(Gdx.files.internal("particles/lightning.p"), screen.skin.getAtlas());
        // set copies the ninja sprite into the emitter's first particle sprite, so the effect
        // draws the icon image.
        lightningEffect.getEmitters().get(0).getSprites().get(0).set(sprite);
        
        trailEffect = new ParticleEffect();
        trailEffect.load(Gdx.files.internal("particles/lightningtrail.p"), screen.skin.getAtlas());
        trailEffect.getEmitters().get(0).getSprites().get(0).set(sprite);
    }

    @Override
    public final void deactivate() {
        // Skipped once a goal is scored, so any actions the puck has then are kept. Otherwise the
        // fade is stopped and the puck shown again.
        if (!screen.isGoalScored()) {
            screen.puck.clearActions();
            screen.puck.getColor().a = 1f;
        }
        this.setColor(1, 1, 1, 1);
        sprites.set(0, sprite);
        super.deactivate();
    }
    
    @Override
    public final void activate(Mallet mallet) {
        if (mallet == null) return;
        if (active) return; // already activated, bail!
        // The icon is hidden before the base activation runs.
        sprites.set(0, null);
        super.activate(mallet);
        
        if (screen.mode != GameState.DEMO) screen.app.soundManager.playSound("sounds/ninja.ogg", false);
        
        lightningEffect.reset();
        trailEffect.reset();
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // Returns after super.act, so a hidden instance still gets the base update but no fade or
        // effect update.
        if (!isVisible()) return;
       
        // fade the puck out while active
        Actor puck = screen.puck;
        Color color = puck.getColor();
        // Starting only at full alpha means the fade begins once; it restarts only if something
        // sets the alpha back to 1.
        if (active && color.a == 1f) {
            puck.clearActions();
            // Fades to 0 over 0.4 s, fast at first with pow3Out.
            puck.addAction(Actions.alpha(0f, 0.4f, Interpolation.pow3Out));
        }

        lightningEffect.setPosition(getX() + getOriginX(), getY() + getOriginY());
        lightningEffect.update(delta);

        trailEffect.setPosition(getX() + getOriginX(), getY() + getOriginY());
        trailEffect.update(delta);
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Drawn with the actor's own alpha rather than parentAlpha.
        super.draw(batch, getColor().a);
        lightningEffect.draw(batch);
        trailEffect.draw(batch);
    }
    
    @Override
    public final void spawn() {
        super.spawn();
        sprites.set(0, sprite);
        trailEffect.reset();
        trailEffect.getEmitters().get(0).setContinuous(true);
        trailEffect.start();
        lightningEffect.reset();
    }

    @Override protected final void expire() {
        super.expire();
        // Stops new trail particles, so the trail runs out rather than cutting off.
        trailEffect.getEmitters().get(0).setContinuous(false);
    }

}
