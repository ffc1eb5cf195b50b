/*
 * Hazard that, while active, keeps a set of physics-driven meteors flying across the field. The
 * constructor gathers every stage actor named Meteor and gives each one a trail effect at the same
 * index. Act relaunches any meteor that leaves a bounding box, starting it from a circle and
 * aiming it back inward, and moves each trail to its meteor's body. The meteorsEnabled flag makes
 * act switch the bodies on once per activation. Deactivate parks all meteors off-field with
 * inactive bodies.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.garlaza.powerhockey.GameState;
import com.garlaza.powerhockey.actors.BodyActor;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class MeteorShower extends PowerUp {
    private Array<BodyActor> meteors;
    private Array<ParticleEffect> meteorEffects;
    private ParticleEffect impactEffect;
    private boolean meteorsEnabled;

    public MeteorShower(GameScreen screen) {
        super(screen, screen.skin.getSprite("circle"));

        labelText = "Meteor Shower";
        label.setText(labelText);

        sprite = screen.skin.getSprite("meteor");
        setPosition(0, 0);
        duration = 10;
        rotationAmount = 0;
        
        meteors = new Array<BodyActor>();
        meteorEffects = new Array<ParticleEffect>();
        // One trail effect is added per meteor; the first is loaded from file and the rest copy
        // it.
        for (Actor a : screen.getGameStage().getActors()) {
            if (a.getName() == null) continue;
            ParticleEffect effect;

            // matches takes a regex; this one accepts only the exact name Meteor.
            if (!a.getName().matches("Meteor")) continue;
            meteors.add((BodyActor) a);
            
            if (meteorEffects.size == 0) {
                effect = new ParticleEffect();
                effect.load(Gdx.files.internal("particles/trail.p"), screen.skin.getAtlas());
            } else {
                // Copies of the first effect avoid loading the file again for each meteor.
                effect = new ParticleEffect(meteorEffects.get(0));
            }
            
            meteorEffects.add(effect);
        }
        // Needs at least one Meteor actor; the theme colour comes from the first one.
        themeColor.set(meteors.get(0).getColor());
        setColor(themeColor);
        
        impactEffect = new ParticleEffect();
        impactEffect.load(Gdx.files.internal("particles/impact.p"), screen.skin.getAtlas());
    }

    private void stopSpinnerSound() {
        screen.app.soundManager.stopSound("sounds/spinner.ogg");
    }
    
    @Override
    public final void deactivate() {
        meteorsEnabled = false;
        stopSpinnerSound();
        sprites.set(0, sprite);
        super.deactivate();
        
        if (meteors != null)
        for (BodyActor m : meteors) {
            // Parked at (-10, -10), outside the relaunch box, with the body switched off.
            m.getBody().setTransform(-10f, -10f, 0f);
            m.getBody().setActive(false);
        }
        
        stopSpinnerSound();
    }
    
    @Override
    public final void activate(Mallet mallet) {
        if (active) return; // already activated, bail!
        super.activate(mallet);

        for (BodyActor m : meteors) {
            // From here on the meteors are moved by their bodies, so pending actions are dropped.
            m.setPhysicsDriven(true);
            m.clearActions();
        }
        
        impactEffect.reset();
        for (ParticleEffect e : meteorEffects) e.reset();
    }

    @Override
    public final void act(float delta) {
        // Returns before super.act, so a hidden instance gets no base update either.
        if (!isVisible()) return;
        
        if (active) {
            final float spawnX = 4f;
            final float spawnY = 8f;
            // The relaunch circle has centre (4, 8) and radius 5.
            final float spawnR = (float) Math.sqrt(25);
            
            for (BodyActor m : meteors) {
                float mx = m.getX();
                float my = m.getY();
                // relaunch meteors that left the field from a point on the circle, aimed roughly at the centre
                if (mx < -5 || mx > spawnX + 10 || my < -5 || my > spawnY + 13) {
                    float r = MathUtils.random(0, MathUtils.PI2);
                    float px = spawnX + MathUtils.cos(r) * spawnR;
                    float py = spawnY + MathUtils.sin(r) * spawnR;
                    m.getBody().setTransform(px, py, 0f);
                    // The heading is the opposite of the spawn angle plus up to ±30°, and the
                    // speed is 15 scaled by 1 to 1.5, so 15 to 22.5. For r = 0 the meteor appears
                    // at (9, 8) and moves left.
                    float r2 = r + (MathUtils.PI + MathUtils.random(-MathUtils.PI / 6, MathUtils.PI / 6));
                    float vx = MathUtils.cos(r2) * 15;
                    float vy = MathUtils.sin(r2) * 15;
                    float mul = MathUtils.random(1, 1.5f);
                    m.getBody().setLinearVelocity(vx * mul, vy * mul);
                    if (screen.mode != GameState.DEMO) screen.app.soundManager.playSound("sounds/meteor.ogg", false);
                }

                // Bodies are switched on only on the first active frame; the flag is then set for
                // later frames.
                if (!meteorsEnabled) m.getBody().setActive(true);
            }
            meteorsEnabled = true;
        } else {
            // meteorsEnabled is cleared only in deactivate, so while inactive this loop runs every
            // frame until then.
            if (meteorsEnabled) {
                for (BodyActor m : meteors) {
                    m.getBody().setActive(false);
                }
            }
        }

        impactEffect.setPosition(getX() + getOriginX(), getY() + getOriginY());
        impactEffect.update(delta);

        // Index i pairs meteor i with trail i, which holds because the constructor filled both
        // lists together.
        for (int i = 0; i < meteors.size; i ++) {
            BodyActor m = meteors.get(i);
            ParticleEffect e = meteorEffects.get(i);
            Vector2 v = m.getBody().getPosition();
            e.setPosition(v.x, v.y);
            e.update(delta);
        }
        
        super.act(delta);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        impactEffect.draw(batch);
        for (ParticleEffect e : meteorEffects) {
            e.draw(batch);
        }
    }
    
    @Override
    public final void spawn() {
        super.spawn();
        sprites.set(0, sprite);
        impactEffect.reset();
        for (ParticleEffect e : meteorEffects) {
            e.reset();
            // Trails emit continuously from spawn; activate later resets them.
            e.getEmitters().get(0).setContinuous(true);
            e.start();
        }
    }

    @Override protected final void expire() {
        super.expire();
    }

}
