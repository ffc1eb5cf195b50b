/*
 * Power-up that speeds up the puck: activation sets the puck's speed scale to 1.5 and deactivation
 * sets it back to 1.0, so the boost lasts the 5 s countdown. Both particle effects follow this
 * actor while it is visible. While active only the effects show, since drawWhenActive stays false
 * and activation also empties sprite slot 0.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class TurboPuck extends PowerUp{
    private ParticleEffect lightningEffect, trailEffect;
    
    public TurboPuck(GameScreen screen) {
        super(screen, screen.skin.getSprite("lightningbolt"));
        labelText = "Turbo puck";
        this.label.setText(labelText);
        this.sprite = screen.skin.getSprite("lightningbolt");
        this.setPosition(0,0);
        duration = 5.0f;
        // No spin during the spawn flight.
        this.rotationAmount = 0;
        lightningEffect = new ParticleEffect();
        lightningEffect.load(Gdx.files.internal("particles/lightning.p"), screen.skin.getAtlas());
        trailEffect = new ParticleEffect();
        trailEffect.load(Gdx.files.internal("particles/lightningtrail.p"), screen.skin.getAtlas());
    }
    
    @Override public final void deactivate() {
        setColor(1,1,1,1);
        sprites.set(0, sprite);
        // The base constructor calls this, so screen.puck must already exist when a TurboPuck is
        // built.
        screen.puck.setSpeedScale(1.0f);
        super.deactivate();
    }
    
    @Override public final void activate(Mallet striker){
        if(striker != null && !active){
            // Empties sprite slot 0 before the base activation; deactivate puts the icon back.
            this.sprites.set(0, null);
            super.activate(striker);
            // With the 5 s duration, this scale holds until the countdown in act calls deactivate.
            screen.puck.setSpeedScale(1.5f);
            if(screen.mode != GameState.DEMO) screen.app.soundManager.playSound(screen.app.thunderSoundPath, false);
            setColor(1,1,1,1);
            lightningEffect.reset();
            trailEffect.reset();
        }
        
    }
    
    /**
     * Act does logic pertaining to the object in the game world.
     */
    @Override public final void act(float delta) {
        super.act(delta);
        if(this.isVisible()){
            lightningEffect.setPosition(getX()+getOriginX(), getY()+getOriginY());
            lightningEffect.update(delta);
            trailEffect.setPosition(getX()+getOriginX(), getY()+getOriginY());
            trailEffect.update(delta);
        }
    }
    
    /**
     * Draws a scene2d Actor to the screen.
     */
    @Override
    public final void draw(final Batch spriteBatch, float parentAlpha){
        // The base draw skips the sprite while paused or active, but the effects below are drawn
        // either way.
        super.draw(spriteBatch, this.getColor().a);
        lightningEffect.draw(spriteBatch);
        trailEffect.draw(spriteBatch);
    }
    
    @Override
    public final void spawn(){
        super.spawn();
        sprites.set(0, sprite);
        trailEffect.reset();
        // The trail loops during the spawn flight; expire turns looping off so it runs down as the
        // icon fades.
        trailEffect.getEmitters().get(0).setContinuous(true);
        trailEffect.start();
        lightningEffect.reset();
    }
    
    @Override
    protected final void expire(){
        super.expire();
        trailEffect.getEmitters().get(0).setContinuous(false);
    }
}
