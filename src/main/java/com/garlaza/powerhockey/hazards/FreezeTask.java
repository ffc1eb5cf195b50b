/*
 * Runnable that DeepFreeze queues after its move onto the target; it works directly on the owner's
 * fields, so frozenTarget must be set before it runs.
 */
package com.garlaza.powerhockey.hazards;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.ColorAction;
import com.garlaza.powerhockey.GameState;

final class FreezeTask implements Runnable {
    private DeepFreeze owner;
    
    FreezeTask(DeepFreeze owner) { this.owner = owner; }
    
    @Override
    public final void run() {
        ColorAction toTeal = new ColorAction();
        // A null colour makes the ColorAction tint the actor it is added to, here the frozen
        // mallet, to teal over 0.25 s.
        toTeal.setColor(null);
        toTeal.setEndColor(Color.TEAL);
        toTeal.setDuration(0.25f);
        owner.frozenTarget.addAction(toTeal);
        
        owner.sprites.set(0, null);

        if (owner.screen.mode != GameState.DEMO) owner.screen.app.soundManager.playSound("sounds/freezing.ogg", false);

        owner.snowflakeEffect.setPosition(owner.targetPosition.x, owner.targetPosition.y);
        owner.snowflakeEffect.reset();
        owner.snowflakeEffect.start();
        
        owner.trailEffect.reset();
        owner.trailEffect.start();
        // Set after start, so the trail plays one burst and then stops.
        owner.trailEffect.getEmitters().get(0).setContinuous(false);
    }

}
