package com.solrelia.module.lib.adp.adapters;

final class AdapterStepRunnable implements Runnable {
    private AdapterStepRunnable(LibS2sAdapter libs2sadapter) {
        adapter = libs2sadapter;
    }

    AdapterStepRunnable(LibS2sAdapter libs2sadapter, byte byte0) {
        this(libs2sadapter);
    }

    @Override
    public final void run() {
        adapter.showWebAd();
    }

    private LibS2sAdapter adapter;
}
