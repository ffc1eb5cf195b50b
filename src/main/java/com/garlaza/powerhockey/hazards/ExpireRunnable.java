package com.garlaza.powerhockey.hazards;

/**
 * Action callback at the end of the expiry fade; deactivates the power-up.
 */
final class ExpireRunnable implements Runnable{
    private PowerUp npu;
    ExpireRunnable(PowerUp npu){
        this.npu = npu;
    }
    @Override public final void run() {
        npu.deactivate();
    }
}
