/*
 * Timer task that stops the layout's refresh timer and then posts removal of the given container
 * to the layout handler, so the view change runs there and not on the timer thread.
 */
package com.solrelia.module.lib.adview;

import android.view.ViewGroup;

import java.util.TimerTask;

final class HideTask extends TimerTask {
    private ViewGroup adViewContainer;

    private LibLayout layout;

    HideTask(LibLayout layout, ViewGroup container) {
        super();

        this.layout = layout;
        this.adViewContainer = container;
    }

    public final void run() {
        this.layout.cancelTimer();
        this.layout.handler.post(new RemoveViewRunnable(this.layout, this.adViewContainer));
    }
}
