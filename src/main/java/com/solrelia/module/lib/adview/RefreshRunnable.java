/*
 * Refreshes the config through ServiceSourceFast for the layout read from the held layout's
 * reference field, then calls updateAdState, which runs only after refreshConfig returns.
 */
package com.solrelia.module.lib.adview;

import com.solrelia.module.lib.controller.adsmogoconfigsource.fast.ServiceSourceFast;

final class RefreshRunnable implements Runnable {

    private LibLayout layoutRef;

    RefreshRunnable(LibLayout layoutRef) {
        super();

        this.layoutRef = layoutRef;
    }

    public final void run() {

        new ServiceSourceFast(this.layoutRef.adsMogoLayoutReference.get()).refreshConfig();
        this.layoutRef.updateAdState();

    }
}
