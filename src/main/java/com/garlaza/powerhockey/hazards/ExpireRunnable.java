/*
 * Runs when the expire fade ends, calling deactivate on its power-up.
 */
package com.garlaza.powerhockey.hazards;

final class ExpireRunnable implements Runnable{
    private PowerUp powerUp;
    ExpireRunnable(PowerUp powerUp){
        this.powerUp = powerUp;
    }
    @Override public final void run() {
        powerUp.deactivate();
    }
}
