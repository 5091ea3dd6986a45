/*
 * Finishes and clears the cache of an adapter that is held only weakly, then clears the reference
 * itself. S2sAdapterCore posts it to the layout handler after taking a failed request's entry out
 * of its map.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.adapter.LibAdapter;

import java.lang.ref.WeakReference;

final class AdapterCleanupRunnable implements Runnable {

    /**
     * The core argument is not kept.
     */
    AdapterCleanupRunnable(S2sAdapterCore core, WeakReference oldReference) {
        this.oldReference = oldReference;
    }

    @Override
    public final void run() {
        if (oldReference != null) {
            LibAdapter oldAdapter = (LibAdapter) oldReference.get();
            if (oldAdapter != null) {
                oldAdapter.finish();
                oldAdapter.clearCache();
            }
            // The reference is cleared even when the adapter was already collected.
            oldReference.clear();
        }
    }

    private WeakReference oldReference;
}
