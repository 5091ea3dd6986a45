/*
 * Reports an impression for the splash ad in LibSplashCore by passing a clone of its count data to
 * CountReporter.reportImpression.
 */
package com.solrelia.module.lib.splash;

import android.content.Context;

import com.solrelia.module.lib.controller.count.AdsCount;

/**
 * 展示计费
 * ExmetCountTask
 */
final class ExmetCountTask implements Runnable {

    private LibSplashCore core;
    private Context context;

    ExmetCountTask(LibSplashCore c, Context context) {
        this.core = c;
        this.context = context;
    }

    @Override
    public final void run() {
        // The clone keeps the report tied to the ad as it was when this task ran.
        AdsCount countTask = core.adsCount.clone();
        new CountReporter().reportImpression(countTask, context);
    }

}
