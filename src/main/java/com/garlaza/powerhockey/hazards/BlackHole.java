/*
 * Hazard that, once active, pulls the puck toward its own physics body every frame. The impulse
 * grows as the squared distance shrinks. Its look is a single particle effect kept at the actor's
 * origin and drawn instead of the sprite; spawn restarts the effect and deactivate resets it. When
 * the timer expires, expire calls activate with no mallet, so the pull starts on expiry rather
 * than on pickup.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.garlaza.powerhockey.actors.Mallet;
import com.garlaza.powerhockey.screens.GameScreen;

public final class BlackHole extends PowerUp {
    private ParticleEffect effect;
    
    public BlackHole(GameScreen screen) {
        super(screen, screen.skin.getSprite("blackhole"));

        labelText = "Black hole";
        label.setText(labelText);

        sprite = screen.skin.getSprite("blackhole");
        setPosition(0, 0);
        duration = 10;

        effect = new ParticleEffect();
        effect.load(Gdx.files.internal("particles/blackhole.p"), screen.skin.getAtlas());
    }

    @Override
    public final void deactivate() {
        this.setColor(1, 1, 1, 1);
        sprites.set(0, sprite);
        
        if (effect != null) effect.reset();
        super.deactivate();
    }
    
    @Override
    public final void activate(Mallet mallet) {
        if (active) return; // already activated, bail!
        super.activate(mallet);
        this.setColor(1, 1, 1, 1);
    }

    @Override
    public final void act(float delta) {
        super.act(delta);
        // While hidden, the effect is neither moved nor advanced, and no pull is applied.
        if (!isVisible()) return;
        effect.setPosition(getX() + getOriginX(), getY() + getOriginY());
        effect.update(delta);

        if (active) {
            // pull the puck towards the hole, stronger the closer it is
            Vector2 dir = body.getPosition().cpy();
            dir.sub(screen.puck.getBody().getPosition());
            float d2 = dir.len2();
            // Below a squared distance of 0.1 (about 0.32 units) no impulse is applied, which
            // keeps 1/d2 from blowing up as the puck reaches the centre.
            if (d2 > 0.1f) {
                dir.nor();
                // The unit direction is scaled by 1/d2: at distance 2 (d2 = 4) the impulse is
                // 0.25, and at distance 0.5 (d2 = 0.25) it is 4.
                dir.scl(1f / d2);
                
                Body puck = screen.puck.getBody();
                puck.applyLinearImpulse(dir, puck.getPosition(), true);
            }
        }
    }
    
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        // Only the particle effect is drawn; super.draw is not called.
        effect.draw(batch);
    }
    
    @Override
    public final void spawn() {
        super.spawn();
        sprites.set(0, sprite);
        effect.reset();
        effect.start();
    }

    @Override protected final void expire() {
        super.expire();
        activate(null);
    }
    
}
