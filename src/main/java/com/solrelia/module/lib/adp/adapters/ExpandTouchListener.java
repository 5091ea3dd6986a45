/*
 * Touch listener on the expand layout that turns a press into an ad click. It reports action "3"
 * with the touch point captured at construction, sets the ration's cc to "/1?" and passes the
 * adapter's lastUrl to handleAdClick. It then hides the layout and restores the close button.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.adview.AdViewContainer;

final class ExpandTouchListener implements android.view.View.OnTouchListener {
    private int touchX;
    private int touchY;

    /**
     * touchX and touchY are fixed when the listener is made, not read from the event.
     */
    ExpandTouchListener(LibS2sAdapter s2sAdapter, int touchX, int touchY) {
        this.adapter = s2sAdapter;
        this.touchX = touchX;
        this.touchY = touchY;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if ((this.adapter.webView instanceof AdViewContainer))
                ((AdViewContainer) adapter.webView).reporter.reportAction((new StringBuilder()).append(touchX).append(",").append(touchY).toString(), adapter.s2sEntity.getSid(), (new StringBuilder()).append(adapter.s2sEntity.getType()).toString(), "3");
            adapter.getRation().cc = "/1?";
            adapter.handleAdClick(adapter.lastUrl);
            adapter.expandLayout.setVisibility(View.GONE);
            adapter.configInterface.setCloseButtonVisibility(View.VISIBLE);
        }
        // Returns true for every action, so the view consumes the whole gesture, not only the
        // press.
        return true;
    }

    private LibS2sAdapter adapter;
}
