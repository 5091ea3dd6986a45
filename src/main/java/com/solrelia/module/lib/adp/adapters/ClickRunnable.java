/*
 * Runnable that calls loadBanner() on an AnMobAPIAdapter. Of the two constructor arguments, only
 * the second is kept and used.
 */
package com.solrelia.module.lib.adp.adapters;

final class ClickRunnable implements Runnable {
    private AnMobAPIAdapter adapter;

    public ClickRunnable(AnMobAPIAdapter adapter, AnMobAPIAdapter adapter2) {
        this.adapter = adapter2;
    }

    @Override
    public final void run() {
        adapter.loadBanner();
    }
}
