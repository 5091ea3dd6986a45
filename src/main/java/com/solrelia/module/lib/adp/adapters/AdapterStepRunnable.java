/*
 * Wraps a call to LibS2sAdapter.showWebAd so it can be posted or run as a Runnable.
 */
package com.solrelia.module.lib.adp.adapters;

final class AdapterStepRunnable implements Runnable {
    private AdapterStepRunnable(LibS2sAdapter s2sAdapter) {
        adapter = s2sAdapter;
    }

    /**
     * The byte is ignored; it only selects this package constructor over the private one.
     */
    AdapterStepRunnable(LibS2sAdapter s2sAdapter, byte unused) {
        this(s2sAdapter);
    }

    @Override
    public final void run() {
        adapter.showWebAd();
    }

    private LibS2sAdapter adapter;
}
