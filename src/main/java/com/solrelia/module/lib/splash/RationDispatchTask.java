/*
 * Passes one Ration to LibSplashCore.buildAndRequestAdapter, so the adapter is built and requested
 * on whatever thread runs this task.
 */
package com.solrelia.module.lib.splash;

import com.solrelia.module.lib.model.obj.Ration;

/**
 * 分发任务
 */
final class RationDispatchTask implements Runnable {

    private LibSplashCore core;
    private Ration ration;

    public RationDispatchTask(LibSplashCore c, Ration r) {
        this.core = c;
        this.ration = r;
    }

    @Override
    public final void run() {
        // Holds no state of its own, so the Ration it was given decides what gets requested.
        core.buildAndRequestAdapter(this.ration);
    }

}
