/*
 * Runnable that LibNativeController posts to its handler, so the chosen ration's adapter is built
 * and requested on that handler's thread rather than inside startRotate.
 */
package com.solrelia.module.lib.natives.controller;

import com.solrelia.module.lib.natives.model.Ration;

final class AdRequestTask implements Runnable {

    private LibNativeController owner;
    private Ration ration;
    private int count;

    public AdRequestTask(LibNativeController owner, Ration ration, int count) {
        this.owner = owner;
        this.ration = ration;
        this.count = count;
    }

    @Override
    public final void run() {
        owner.buildAndRequestAdapter(ration, count);
    }
}
