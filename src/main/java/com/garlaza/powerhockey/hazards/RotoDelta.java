/*
 * Hazard that, for its duration, replaces one mallet's physics body with a spinning paddle body.
 * Activate only picks the target and plays a sound. The swap happens on the next visible act,
 * which saves the mallet's body and colour, hands the mallet the paddle body turning at 9 rad/s
 * and tints it. Deactivate reverses the swap, putting the mallet's own body where the paddle ended
 * and restoring its colour. While the actor is hidden, act keeps the paddle parked off-field and
 * inactive.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.BodyActor;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class RotoDelta extends PowerUp {
    private Body targetBody;
    private Mallet target;
    private BodyActor paddle;
    private boolean attached;
    private ParticleEffect impactEffect;
    
    private Color savedColor;
    
    public RotoDelta(GameScreen screen) {
        super(screen, screen.skin.getSprite("delta"));

       
        labelText = "Roto Delta";
        label.setText(labelText);

        sprite = screen.skin.getSprite("delta");
        setPosition(0, 0);
        duration = 10;
        
        for (Actor a : screen.getGameStage().getActors()) {
            if (a.getName() == null) continue;
            // Takes the first actor named exactly DeltaPaddle; act relies on paddle, so the stage
            // must hold one.
            if (a.getName().matches("DeltaPaddle")) {
                paddle = (BodyActor) a;
                a.setVisible(false);
                break;
            }
        }

        themeColor.set(Color.MAGENTA);
        this.setColor(themeColor);
        
        impactEffect = new ParticleEffect();
        impactEffect.load(Gdx.files.internal("particles/impact.p"), screen.skin.getAtlas());
        savedColor = new Color();
    }

    @Override
    public final void deactivate() {
        attached = false;
        sprites.set(0, sprite);
        super.deactivate();
        
        // Without a target there is no swap to undo.
        if (target == null) return;
        
        // give the target mallet its own body back where the paddle was
        final Body paddleBody = paddle.getBody();
        paddleBody.setActive(false);
        // The mallet's body resumes where the paddle ended, not where the mallet started, and
        // unrotated.
        targetBody.setTransform(paddleBody.getPosition(), 0f);
        targetBody.setActive(true);
        target.setBody(targetBody, null);
        // setBody takes the body's scene colour, so the mallet's own colour is put back after it.
        target.setColor(savedColor);
        target = null;
    }
    
    @Override
    public final void activate(Mallet mallet) {
        if (active) return; // already activated, bail!
        // A null mallet returns before the base activation, as the target is derived from its
        // index.
        if (mallet == null) return;
        
        super.activate(mallet);
        // Same parity rule as DeepFreeze: index 1 targets player2, index 2 targets player1.
        if ((mallet.playerIndex + 1) % 2 == 0) {
            target = screen.player2;
        } else {
            target = screen.player1;
        }

        if (screen.mode != GameState.DEMO) screen.app.soundManager.playSound("sounds/delta.ogg", false);
        impactEffect.reset();
    }

    @Override
    public final void act(float delta) {
        // The paddle is parked at (-10, -10) with its body off on every hidden frame.
        if (!this.isVisible()) {
            paddle.getBody().setTransform(-10f, -10f, 0f);
            paddle.getBody().setActive(false);
            return;
        }
        
        if (active && !attached) {
            // swap the target mallet's body for the spinning paddle
            targetBody = target.getBody();
            targetBody.setActive(false);
            // Saved before setBody, which gives the mallet the paddle body's scene colour.
            savedColor.set(target.getColor());
            target.setBody(paddle.getBody(), null);
            paddle.getBody().setActive(true);
            // The paddle starts where the mallet's body was, unrotated.
            paddle.getBody().setTransform(targetBody.getPosition(), 0f);
            paddle.getBody().setAngularVelocity(9f);
            
            target.setColor(themeColor);

            // Stops the swap from repeating each frame; deactivate clears it.
            attached = true;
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

    @Override
    protected final void expire() {
        super.expire();
    }
    
}
