package com.solrelia.module.lib.adp.adapters;

final class NextNetworkRunnable implements Runnable {
    NextNetworkRunnable(LibS2sAdapter libs2sadapter) {
        adapter = libs2sadapter;
    }

    @Override
    public final void run() {
        adapter.showSdkAd();
    }

    private LibS2sAdapter adapter;
}
