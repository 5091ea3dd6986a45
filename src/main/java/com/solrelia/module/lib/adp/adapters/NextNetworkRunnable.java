/*
 * Posted to a handler so that the adapter's showSdkAd runs on that handler's thread.
 */
package com.solrelia.module.lib.adp.adapters;

final class NextNetworkRunnable implements Runnable {
    NextNetworkRunnable(LibS2sAdapter s2sAdapter) {
        adapter = s2sAdapter;
    }

    @Override
    public final void run() {
        adapter.showSdkAd();
    }

    private LibS2sAdapter adapter;
}
