/*
 * Shows the adapter's splash view when run, or logs and does nothing when none is set. splashView
 * is read at run time, not when the runnable is created.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.util.L;

final class SplashShowRunnable implements Runnable {
    public SplashShowRunnable(LibS2sAdapter s2sAdapter) {
        adapter = s2sAdapter;
    }

    @Override
    public final void run() {
        if (adapter.splashView == null) {
            L.e("AdsMOGO SDK", "SplashShow is null");
            return;
        }
        adapter.splashView.show();
    }

    private LibS2sAdapter adapter;
}
