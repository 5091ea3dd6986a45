/*
 * Starts ad rotation on the layout and creates its LibCore with the layout's listener only when
 * none exists yet, so later runs reuse the same core.
 */
package com.solrelia.module.lib.adview;

import com.solrelia.module.lib.controller.LibCore;

public final class StartRotateRunnable implements Runnable {
    private LibLayout layout;

    public StartRotateRunnable(LibLayout layout) {
        super();

        this.layout = layout;
    }

    public final void run() {
       if(this.layout.core == null){
    	this.layout.core = new LibCore(this.layout, this.layout.libListener);
    	}

        this.layout.core.startRotate(true);

    }
}
