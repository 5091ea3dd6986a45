/*
 * Calls loadInstalledApps on the layout; InitConfigRunnable schedules it right after the config
 * fetch.
 */
package com.solrelia.module.lib.adview;

final class ResetRunnable implements Runnable {

    private LibLayout layout;

    ResetRunnable(LibLayout layout) {
        super();
        this.layout = layout;
    }

    public final void run() {

        this.layout.loadInstalledApps();

    }
}
