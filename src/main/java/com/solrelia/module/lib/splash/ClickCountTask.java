/*
 * Reports a click for the splash ad currently held by LibSplashCore by handing a clone of its
 * count data to CountReporter.reportClick.
 */
package com.solrelia.module.lib.splash;

import android.content.Context;

import com.solrelia.module.lib.controller.count.AdsCount;

/**
 * 点击计费
 * ClickCountTask
 */
final class ClickCountTask implements Runnable {

    private LibSplashCore core;
    private Context context;

    ClickCountTask(LibSplashCore c, Context context) {
        this.core = c;
        this.context = context;
    }

    @Override
    public final void run() {
        // Cloned so that the reporter works on a snapshot and not on core.adsCount itself.
        AdsCount countTask = core.adsCount.clone();
        new CountReporter().reportClick(countTask, context);
    }
}
