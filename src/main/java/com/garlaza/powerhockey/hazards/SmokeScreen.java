/*
 * Activation picks the opponent mallet, resets both effects and flies this actor onto the mallet
 * in 0.1 s. SmokeScreenRunnable then blanks the icon and starts the smoke there. While the
 * power-up is visible, act moves both effects with this actor. The trail draws behind the sprite,
 * and the smoke draws only while active. deactivate, from the countdown or the expire fade,
 * restores the colour and icon and calls resetBounds on the target before releasing it.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

/**
 * When activated, covers the striker's opponent with smoke for 5 s. The mallet's hiddenBounds
 * track the cloud.
 */
public final class SmokeScreen extends PowerUp{
    /**
     * Opponent mallet whose hiddenBounds follow the smoke; null when inactive.
     */
    private Mallet target;
    /**
     * Package-visible so SmokeScreenRunnable can start these effects.
     */
    ParticleEffect smokeEffect;
    ParticleEffect trailEffect;

    @SuppressWarnings("LeakingThisInConstructor")
    public SmokeScreen(GameScreen screen) {
        super(screen, screen.skin.getSprite("cloud2"));
        labelText = "Smoke screen";
        this.label.setText(labelText);
        this.sprite = screen.skin.getSprite("cloud2");
        target = null;
        this.setPosition(0,0);
        duration = 5.0f;
        smokeEffect = new ParticleEffect();
        smokeEffect.load(Gdx.files.internal("particles/smokebomb.p"), screen.skin.getAtlas());
        trailEffect = new ParticleEffect();
        trailEffect.load(Gdx.files.internal("particles/smokebombtrail.p"), screen.skin.getAtlas());
    }
    
    @Override
    public final void deactivate() {
        // Resets the colour, which the expire fade leaves fully transparent.
        setColor(1,1,1,1);
        sprites.set(0, sprite);
        if(target != null){
            target.resetBounds();
            target = null;
        }
        // The effects are still null when the base constructor calls this.
        if(smokeEffect != null) smokeEffect.reset();
        if(trailEffect != null) trailEffect.reset();
        super.deactivate();
    }
    
    @Override public final void activate(final Mallet striker) {
        // Guarded on a known striker and on not being active yet; when armed, super.activate
        // cancels the expire fade.
        if(striker != null && !active){
            super.activate(striker);
            setColor(1,1,1,1);
            // The striker's opponent: a playerIndex of 1 maps to player2, and 2 maps to player1.
            if((striker.playerIndex+1)%2 == 0){
                target = screen.player2;
            } else {
                target = screen.player1;
            }
            
            // Resets both effects so the cloud starts from nothing on this activation.
            smokeEffect.reset();
            trailEffect.reset();
            
            targetPosition.set(target.getBoundsCenter());
            // Example: a mallet at (3, 5) with bounds centre (0.5, 0.5) and this origin at (0.75,
            // 0.75) gives (2.75, 4.75).
            targetPosition.add(target.getX() - this.getOriginX(), target.getY() - this.getOriginY());
            
            MoveToAction mta = new MoveToAction();
            mta.setPosition(targetPosition.x, targetPosition.y);
            mta.setDuration(0.1f);
            
            RunnableAction smokeDeploy = new RunnableAction();
            smokeDeploy.setRunnable(new SmokeScreenRunnable(this));
            // No pulsing here: the sequence ends once the runnable has started the smoke.
            addAction(Actions.sequence(mta, smokeDeploy));
        }
    }
    
    /**
     * Act does logic pertaining to the object in the game world.
     */
    @Override public final void act(float delta) {
        super.act(delta);
        if(isVisible()){
            smokeEffect.setPosition(getX()+getOriginX(), getY()+getOriginY());
            smokeEffect.update(delta);

            // Every frame copies the smoke's bounding box into the target's hiddenBounds.
            if(target != null) target.hiddenBounds.set(smokeEffect.getBoundingBox());
            
            trailEffect.setPosition(getX()+getOriginX(), getY()+getOriginY());
            trailEffect.update(delta);
        }
    }
    
    /**
     * Draws a scene2d Actor to the screen.
     */
    @Override public final void draw(final Batch spriteBatch, float parentAlpha){
        // The trail draws first so the sprite covers it; the base draw already hides the sprite
        // while active.
        trailEffect.draw(spriteBatch);
        super.draw(spriteBatch, this.getColor().a);
        if(active){
            smokeEffect.draw(spriteBatch);
        }
    }

    @Override
    public final void spawn(){
        super.spawn();
        sprites.set(0, sprite);
        trailEffect.reset();
        // The trail loops during the spawn flight; expire turns looping off.
        trailEffect.getEmitters().get(0).setContinuous(true);
        trailEffect.start();
        smokeEffect.reset();
    }
    
    @Override
    protected final void expire(){
        super.expire();
        trailEffect.getEmitters().get(0).setContinuous(false);
    }
}
