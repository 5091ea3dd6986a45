/*
 * A TimerTask that calls LibSplashCore.rotateSync with the delay given at construction, and logs
 * any failure.
 */
package com.solrelia.module.lib.splash;

import com.solrelia.module.lib.util.L;

import java.util.TimerTask;

/**
 * 轮播定时任务
 */
final class RotateTimerTask extends TimerTask {

    private LibSplashCore core;
    private int delay = 0;

    public RotateTimerTask(LibSplashCore c, int delay) {
        this.core = c;
        this.delay = delay;
    }

    /**
     * An uncaught exception thrown from a java.util.Timer task ends the Timer's thread and cancels
     * its later tasks. The catch stops one failed rotation from doing that.
     */
    @Override
    public final void run() {
        try {
            core.rotateSync(this.delay);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "solash Core RotateTimerTask err:" + e);
        }
    }
}
