/*
 * Calls LibSplashCore.sendCountClick with the stored Ration and Context when it runs, despite the
 * load naming.
 */
package com.solrelia.module.lib.splash;

import android.content.Context;

import com.solrelia.module.lib.model.obj.Ration;

/**
 * 广告加载任务
 */
final class RationLoadTask implements Runnable {
    private LibSplashCore core;
    private Ration ration;
    private Context context;

    public RationLoadTask(LibSplashCore c, Ration r, Context context) {
        this.core = c;
        this.ration = r;
        this.context = context;
    }

    @Override
    public final void run() {
        // The work is done by sendCountClick, with the Ration and Context captured when the task
        // was built.
        core.sendCountClick(this.ration, this.context);
    }
}
