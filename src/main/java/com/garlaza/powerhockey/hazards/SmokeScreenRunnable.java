/*
 * Runs when the smoke screen reaches its target: it empties sprite slot 0, plays the boom outside
 * demo mode, starts the smoke at targetPosition and lets the trail run out.
 */
package com.garlaza.powerhockey.hazards;

import com.garlaza.powerhockey.GameState;

final class SmokeScreenRunnable implements Runnable{
    private SmokeScreen pu;
    SmokeScreenRunnable(SmokeScreen pu){
        this.pu = pu;
    }
    @Override
    public final void run() {
        pu.sprites.set(0, null);
        if(pu.screen.mode != GameState.DEMO) pu.screen.app.soundManager.playSound(pu.screen.app.boomSoundPath, false);
        pu.smokeEffect.setPosition(pu.targetPosition.x, pu.targetPosition.y);
        pu.smokeEffect.start();
        pu.trailEffect.reset();
        pu.trailEffect.getEmitters().get(0).setContinuous(false);
    }
}
