/*
 * Activation flies this actor onto the opponent mallet in 0.1 s. SideTrapRunnable then starts the
 * looping alarm and the trap and trail effects. After that the actor pulses its alpha for as long
 * as it stays active, while act keeps the sensor body on the target's body. deactivate undoes the
 * activation: it stops the alarm, sets the target's ready flag again and drops the reference. It
 * runs both from the countdown and from the base expire fade when the trap is never hit.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

/**
 * When activated, moves onto the striker's opponent, sets its ready flag false for 6 s, and
 * follows it.
 */
public final class SideTrap extends PowerUp{
    /**
     * The opponent mallet while active, otherwise null; only deactivate releases it.
     */
    private Mallet target;
    /**
     * Package-visible so SideTrapRunnable can restart these effects.
     */
    ParticleEffect trapEffect;
    ParticleEffect trailEffect;
    
    public SideTrap(GameScreen screen) {
        // A 2 by 2 sensor, larger than the base default of 1.5 by 1.5.
        super(screen, screen.skin.getSprite("leftright"), 2f, 2f);
        
        themeColor.set(Color.GREEN);
        labelText = "Side trap";
        this.label.setText(labelText);
        this.sprite = screen.skin.getSprite("leftright");
        target = null;
        this.setPosition(0,0);
        duration = 6.0f;
        // Keeps the sprite drawn while active, unlike the base default.
        drawWhenActive = true;
        
        trapEffect = new ParticleEffect();
        trapEffect.load(Gdx.files.internal("particles/sidetrap.p"), screen.skin.getAtlas());
        
        trailEffect = new ParticleEffect();
        trailEffect.load(Gdx.files.internal("particles/sidetraptrail.p"), screen.skin.getAtlas());
    }
    
    @Override public final void deactivate(){
        // Stops the alarm that SideTrapRunnable loops; this also runs from the base constructor,
        // so screen.app.soundManager must exist by then.
        screen.app.soundManager.stopSound(screen.app.alarmSoundPath);
        setScale(1.0f, .5f);
        sprites.set(0, sprite);
        // Null on the constructor call and whenever the trap was never activated.
        if(target != null){
            target.ready = true;
            target = null;
        }
        
        super.deactivate();
    }
    
    @Override public final void activate(Mallet striker){
        // Needs a known striker to pick an opponent; when armed, super.activate starts the
        // countdown and label and clears the base expire fade.
        if(striker != null && !active){
            super.activate(striker);
            setScale(2f, 1);
            // The striker's opponent: a playerIndex of 1 maps to player2, and 2 maps to player1.
            if((striker.playerIndex+1)%2 == 0){
                target = screen.player2;
            }else{
                target = screen.player1;
            }
            // The opponent stays not ready until deactivate sets the flag again.
            target.ready = false;
            
            // Places this actor's origin at the mallet position plus its bounds centre.
            targetPosition.set(target.getBoundsCenter());
            // Example: a mallet at (3, 5) with bounds centre (0.5, 0.5) and this origin at (1, 1)
            // gives a target of (2.5, 4.5).
            targetPosition.add(target.getX() - this.getOriginX(), target.getY() - this.getOriginY());
            
            MoveToAction mta = new MoveToAction();
            mta.setPosition(targetPosition.x, targetPosition.y);
            mta.setDuration(0.1f);
            
            RunnableAction trapDeploy = new RunnableAction();
            trapDeploy.setRunnable(new SideTrapRunnable(this));
            // After the 0.1 s move and the runnable, the alpha pulses from 1 to 0.05 and back
            // every 0.4 s, forever, until deactivate clears the actions.
            addAction(Actions.sequence(mta, trapDeploy, Actions.forever(Actions.sequence(Actions.alpha(0.05f, 0.2f, Interpolation.sineOut), Actions.alpha(1.0f, 0.2f, Interpolation.sineOut)))));
        }
    }
    
    /**
     * Act does logic pertaining to the object in the game world.
     */
    @Override public final void act(float delta) {
        super.act(delta);
        if(this.isVisible()){
            if(active){
                // Runs after super.act so it overrides the base transform: the sensor sits on the
                // target's body plus its sprite offset, not on this actor.
                float newX = target.getBody().getPosition().x + target.getSpriteOffset().x;
                float newY = target.getBody().getPosition().y + target.getSpriteOffset().y;
                body.setTransform(newX, newY, 0);
            }
            
            // Both effects follow this actor's origin, not the sensor body.
            trapEffect.setPosition(getX()+getOriginX(), getY()+getOriginY());
            trapEffect.update(delta);
            
            trailEffect.setPosition(getX()+getOriginX(), getY()+getOriginY());
            trailEffect.update(delta);
        }
        
    }
    
    /**
     * Draws a scene2d Actor to the screen.
     */
    @Override public final void draw(final Batch spriteBatch, float parentAlpha){
        // Passes this actor's own alpha as parentAlpha.
        super.draw(spriteBatch, this.getColor().a);
        trapEffect.draw(spriteBatch);
        trailEffect.draw(spriteBatch);
    }
    
    @Override public final void spawn(){
        super.spawn();
        setColor(themeColor);
        sprites.set(0, sprite);
        // The trail loops during the 2 s flight in; expire turns looping off so it runs down while
        // the icon fades.
        trailEffect.reset();
        trailEffect.getEmitters().get(0).setContinuous(true);
        trailEffect.start();
        trapEffect.reset();
    }
    
    @Override protected final void expire(){
        super.expire();
        trailEffect.getEmitters().get(0).setContinuous(false);
    }
    
}
