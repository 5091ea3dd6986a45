/*
 * Removes a given ad view from the core's layout on the handler thread. requestAdFail posts it
 * when a failed request leaves a view behind.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.ViewGroup;

import com.solrelia.module.lib.util.L;

final class RemoveAdViewRunnable implements Runnable {
    public RemoveAdViewRunnable(S2sAdapterCore core, ViewGroup adView) {
        this.core = core;
        group = adView;
    }

    @Override
    public final void run() {
        // There is nothing to detach from once the layout is gone, and a null group is skipped as
        // well.
        if (core.layout == null)
            return;
        if (core.layout != null && group != null) {
            L.i("AdsMOGO SDK", (new StringBuilder("RemoveAdView>")).append(group).toString());
            core.layout.removeView(group);
        }
    }

    private S2sAdapterCore core;
    private ViewGroup group;
}
