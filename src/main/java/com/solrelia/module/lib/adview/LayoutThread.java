/*
 * Thread that hands the container to the layout's core through onAdReceived, so that call runs off
 * the thread that starts it.
 */
package com.solrelia.module.lib.adview;

import android.view.ViewGroup;

final class LayoutThread extends Thread {
    private LibLayout layout;
    private ViewGroup container;

    LayoutThread(LibLayout layout, ViewGroup container) {
    	super();
        this.layout = layout;
        this.container = container;
    }


    public final void run() {
        this.layout.core.onAdReceived(this.container);
    }
}
