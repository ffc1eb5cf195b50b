/*
 * Runs when the trap reaches its target: it loops the alarm outside demo mode, places the trap
 * effect at targetPosition and restarts both effects.
 */
package com.garlaza.powerhockey.hazards;

import com.garlaza.powerhockey.GameState;

final class SideTrapRunnable implements Runnable{
    private SideTrap pu;
    SideTrapRunnable(SideTrap pu){
        this.pu = pu;
    }
    @Override public final void run() {
        if(pu.screen.mode != GameState.DEMO) pu.screen.app.soundManager.playSound(pu.screen.app.alarmSoundPath, true);
        pu.trapEffect.setPosition(pu.targetPosition.x, pu.targetPosition.y);
        pu.trapEffect.reset();
        pu.trapEffect.start();
        pu.trailEffect.reset();
        pu.trailEffect.start();
        // The trail plays once more, then stops instead of looping.
        pu.trailEffect.getEmitters().get(0).setContinuous(false);
    }
}
