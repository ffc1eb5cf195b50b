/*
 * Hazard that freezes one mallet chosen from the collecting mallet's index. On activation it
 * clears the target's active flag and saves its colour, then flies onto the target in 0.1 s. At
 * the end of the flight it runs a FreezeTask, which tints the target teal and fires the snowflake
 * burst. The task works on frozenTarget, sprites and both effects. Deactivate drops the target's
 * pending actions, puts the saved colour back and sets the target active again.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class DeepFreeze extends PowerUp {
    ParticleEffect snowflakeEffect;
    ParticleEffect trailEffect;

    private Color savedColor;

    /**
     * Set only between activate and deactivate; null means nothing is frozen.
     */
    Mallet frozenTarget;
    
    public DeepFreeze(GameScreen screen) {
        super(screen, screen.skin.getSprite("snowflake9"));
        
        labelText = "Deep freeze";
        label.setText(labelText);
        
        if (screen.app.christmasMode) {
            sprite = screen.skin.getSprite("santa_face");
            soundPath = "sounds/hohoho.ogg";
        } else {
            sprite = screen.skin.getSprite("snowflake9");
        }
        savedColor = new Color();
        frozenTarget = null;

        setPosition(0, 0);
        duration = 5;
        
        snowflakeEffect = new ParticleEffect();
        snowflakeEffect.load(Gdx.files.internal("particles/snowflake.p"), screen.skin.getAtlas());

        trailEffect = new ParticleEffect();
        trailEffect.load(Gdx.files.internal("particles/snowflaketrail.p"), screen.skin.getAtlas());
    }

    @Override
    public final void deactivate() {
        this.setColor(1, 1, 1, 1);
        sprites.set(0, sprite);

        if (frozenTarget != null) {
            // Any unfinished move or teal ColorAction is cleared first, so it cannot overwrite the
            // restored colour.
            frozenTarget.clearActions();
            frozenTarget.getColor().set(savedColor);
            frozenTarget.active = true;
            frozenTarget = null;
        }
        super.deactivate();
    }
    
    @Override
    public final void activate(Mallet mallet) {
        // A mallet is required, since the target is derived from its index.
        if (mallet == null) return;
        if (active) return; // already activated, bail!
        super.activate(mallet);
        this.setColor(1, 1, 1, 1);
        
        // An odd playerIndex targets player2 and an even one player1: index 1 gives (1+1)%2 = 0,
        // so player2; index 2 gives 1, so player1.
        if ((mallet.playerIndex + 1) % 2 == 0) {
            frozenTarget = screen.player2;
        } else {
            frozenTarget = screen.player1;
        }

        frozenTarget.active = false;
        // Saved before the teal ColorAction starts, so deactivate restores the mallet's real
        // colour.
        savedColor.set(frozenTarget.getColor());
        
        // fly onto the frozen mallet, then run the freeze effect
        targetPosition.set(frozenTarget.getBoundsCenter());
        // The move-to point is the mallet's bounds centre shifted by its x and y, less this
        // actor's origin.
        targetPosition.add(frozenTarget.getX() - this.getOriginX(),
                           frozenTarget.getY() - this.getOriginY());
        MoveToAction moveTo = new MoveToAction();
        moveTo.setPosition(targetPosition.x, targetPosition.y);
        moveTo.setDuration(0.1f);
        RunnableAction runnable = new RunnableAction();
        runnable.setRunnable(new FreezeTask(this));
        this.addAction(Actions.sequence(moveTo, runnable));
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        if (!this.isVisible()) return;
        
        snowflakeEffect.setPosition(getX() + getOriginX(), getY() + getOriginY());
        snowflakeEffect.update(delta);

        trailEffect.setPosition(getX() + getOriginX(), getY() + getOriginY());
        trailEffect.update(delta);
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Drawn with the actor's own alpha, not the parent's.
        super.draw(batch, getColor().a);
        snowflakeEffect.draw(batch);
        trailEffect.draw(batch);
    }
    
    @Override
    public final void spawn() {
        super.spawn();
        sprites.set(0, sprite);

        trailEffect.reset();
        // Continuous, so the trail keeps emitting until expire or FreezeTask turns it off.
        trailEffect.getEmitters().get(0).setContinuous(true);
        trailEffect.start();

        snowflakeEffect.reset();
    }

    @Override protected final void expire() {
        super.expire();
        trailEffect.getEmitters().get(0).setContinuous(false);
    }
    
}
