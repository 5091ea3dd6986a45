/*
 * Posted to the layout handler by the hide timer tasks; it sets the view to GONE, then removes it
 * from the layout, and does nothing for a null view.
 */
package com.solrelia.module.lib.adview;

import android.view.View;

final class RemoveViewRunnable implements Runnable {
    private LibLayout layout;
    private View view;

    public RemoveViewRunnable(LibLayout layout, View view) {
        super();

        this.layout = layout;
        this.view = view;
    }

    public final void run() {
        if (this.view != null) {
            this.view.setVisibility(View.GONE);
            this.layout.removeView(this.view);
        }
    }
}
