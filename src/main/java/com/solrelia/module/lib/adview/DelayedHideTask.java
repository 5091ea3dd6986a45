/*
 * Timer task that posts removal of the RotateListener's container to that listener's layout
 * handler, so the view change runs on the handler's thread.
 */
package com.solrelia.module.lib.adview;

import java.util.TimerTask;

final class DelayedHideTask extends TimerTask {
    private RotateListener owner;

    DelayedHideTask(RotateListener owner) {
        super();

        this.owner = owner;
    }

    public final void run() {
        this.owner.layout.handler.post(new RemoveViewRunnable(this.owner.layout, this.owner.container));
    }
}
