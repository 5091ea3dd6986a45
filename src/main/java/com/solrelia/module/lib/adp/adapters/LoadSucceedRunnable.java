/*
 * Wraps a success notification carrying the adapter's current WebView in a Runnable, so it can be
 * posted to a handler or executor.
 */
package com.solrelia.module.lib.adp.adapters;

final class LoadSucceedRunnable implements Runnable {
    private AdsameApiAdapter adapter;

    LoadSucceedRunnable(AdsameApiAdapter adsameApiAdapter) {
        this.adapter = adsameApiAdapter;
    }

    @Override
    public final void run() {
        this.adapter.notifyResult(true, this.adapter.webView);
    }
}
