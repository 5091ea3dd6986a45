/*
 * Wraps AXdXwXoApiAdapter.requestAd in a Runnable, reading the ration's key when run is called
 * rather than when the task is created.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.model.obj.Ration;

final class KeyReportRunnable implements Runnable {
    private Ration ration;
    private AXdXwXoApiAdapter adapter;

    public KeyReportRunnable(AXdXwXoApiAdapter aXdXwXoApiAdapter, Ration ration) {
        this.adapter = aXdXwXoApiAdapter;
        this.ration = ration;
    }

    @Override
    public final void run() {
        AXdXwXoApiAdapter.requestAd(this.adapter, this.ration.key);
    }
}
