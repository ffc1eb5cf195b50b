/*
 * Power-up that, once activated, brings the stage's Meteor actors onto the board for 10 s. The
 * constructor collects every stage actor named exactly "Meteor". On the first visible frame after
 * activation, act asks PointScatter for one point per meteor, switches each meteor to scripted
 * motion and slides it from this actor to its point. Every visible frame then copies each meteor
 * actor's position onto its body. deactivate hands the meteors back to physics, parks their bodies
 * at (-10, -10) and disables them.
 */
package com.garlaza.powerhockey.hazards;

import sampling.PointList;
import sampling.PointScatter;
import sampling.SeededRandom;

import java.util.Iterator;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.utils.Array;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.BodyActor;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class Pinball extends PowerUp{
    /**
     * Set once the meteors are placed for the current activation; only deactivate clears it.
     */
    private boolean spawned;
    private Array<BodyActor> meteors;
    /**
     * Seeded once per instance from MathUtils, then used for every scatter of meteor points.
     */
    private SeededRandom random;
    private ParticleEffect impactEffect;

    public Pinball(GameScreen screen) {
        super(screen, screen.skin.getSprite("circle"));
        labelText = "Pinball";
        this.label.setText(labelText);
        this.sprite = screen.skin.getSprite("pinball");
        this.setPosition(0,0);
        duration = 10.0f;
        meteors = new Array<BodyActor>();
        random = new SeededRandom(MathUtils.random(68498));
        // Only actors already on the game stage when this is built are collected.
        Iterator<Actor> iterator = screen.getGameStage().getActors().iterator();
        while (iterator.hasNext()) {
            Actor a = iterator.next();
            // matches with this plain pattern compares the whole name, so the name must be exactly
            // "Meteor"; the cast requires each such actor to be a BodyActor.
            if (a.getName() != null && a.getName().matches("Meteor")) {
                meteors.add((BodyActor) a);
            }
        }
        themeColor.set(Color.BLUE);
        this.setColor(themeColor);
        impactEffect = new ParticleEffect();
        impactEffect.load(Gdx.files.internal("particles/impact.p"), screen.skin.getAtlas());
    }
    
    @Override
    public final void deactivate() {
        spawned = false;
        sprites.set(0, sprite);
        super.deactivate();
        // meteors is still null when the base constructor calls this, hence the guard.
        if(meteors != null){
            for(BodyActor meteor: meteors){
                meteor.setPhysicsDriven(true);
                // Parks each body off the board and turns it off, so it takes no part in
                // collisions until the next activation.
                meteor.getBody().setTransform(-10,-10,0);
                meteor.getBody().setActive(false);
            }
        }
    }
    
    @Override
    public final void activate(Mallet striker) {
        // Guarded on active so a repeat contact doesn't replay the sound; super.activate itself
        // does nothing unless armed.
        if(!active){
            super.activate(striker);
            if(screen.mode != GameState.DEMO) screen.app.soundManager.playSound(screen.app.pinballSoundPath, false);
            impactEffect.reset();
        }
    }

    @Override
    public final void act(float delta) {
        if(this.isVisible()){
            // Runs once per activation, because spawned stays true until deactivate.
            if(active && !spawned){
                int spots = meteors.size;
                // One point is requested per meteor; the loop below indexes meteors by point
                // index, so it relies on no more points coming back than there are meteors.
                PointList spawnSpots = PointScatter.scatter(new Vector2(4.0f,8.0f), 3.6000001f, 1.5f, 20, spots, random);
                for(int i = 0; i < spawnSpots.size(); i++){
                    BodyActor m = meteors.get(i);
                    // Hands the meteor to its actions; the loop further down copies its actor
                    // position onto its body each frame.
                    m.setPhysicsDriven(false);
                    m.clearActions();
                    // Each meteor starts at this actor's bounds centre and slides to its point in 0.2
                    // s.
                    m.setPosition(getX()+getBoundsCenter().x, getY()+getBoundsCenter().y);
                    m.setColor(themeColor);
                    MoveToAction mta = new MoveToAction();
                    mta.setPosition(spawnSpots.get(i).x, spawnSpots.get(i).y);
                    mta.setDuration(0.2f);
                    m.addAction(mta);
                    // Turns the body back on after deactivate disabled it.
                    m.getBody().setActive(true);
                }
                spawned = true;
            }
            // Runs on every visible frame, spawned or not, so each body sits where its actor is,
            // including during the 0.2 s slide, with its angle reset to 0.
            for(int i = 0; i < meteors.size; i++){
                BodyActor m = meteors.get(i);
                m.getBody().setTransform(m.getX(),m.getY(), 0);
            }
            impactEffect.setPosition(getX()+getOriginX(), getY()+getOriginY());
            impactEffect.update(delta);
            super.act(delta);
        }
    }
    
    @Override
    public final void draw(Batch spriteBatch, float alpha) {
        super.draw(spriteBatch, alpha);
        impactEffect.draw(spriteBatch);
    }
    
    @Override
    public final void spawn(){
        super.spawn();
        // Puts the Pinball icon back into sprite slot 0 after the base spawn.
        sprites.set(0, sprite);
        impactEffect.reset();
    }
    
    @Override
    protected final void expire(){
        super.expire();
    }
}
