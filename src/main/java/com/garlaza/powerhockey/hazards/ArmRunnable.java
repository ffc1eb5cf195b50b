/*
 * Runs after the spawn motion ends: arms the power-up, then starts its expire fade.
 */
package com.garlaza.powerhockey.hazards;

final class ArmRunnable implements Runnable{
    private PowerUp pu;
    
    ArmRunnable(PowerUp pu){
        this.pu = pu;
    }
    
    @Override public final void run() {
        pu.armed = true;
        pu.expire();
    }
}
