/*
 * Sends an audience report when run, by wrapping the layout given second in a new
 * AudienceReporter.
 */
package com.solrelia.module.lib.adview;

import com.solrelia.module.lib.controller.audience.AudienceReporter;

final class ControllerRunnable implements Runnable {
    private LibLayout owner;

    public ControllerRunnable(LibLayout owner, LibLayout layout) {
        super();

        this.owner = layout;
    }

    public final void run() {
        new AudienceReporter(this.owner).sendAudience();
    }
}
