/*
 * Reports an ad click through AXdXwXoApiAdapter.handleClick on each finger-down event over the ad
 * WebView.
 */
package com.solrelia.module.lib.adp.adapters;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class WebViewTouchListener implements OnTouchListener {
    private WebViewLoader owner;

    WebViewTouchListener(WebViewLoader webViewLoader) {
        this.owner = webViewLoader;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            AXdXwXoApiAdapter.handleClick(this.owner.adapter);
        }
        // Returning false leaves the event unconsumed, so the WebView still handles the touch
        // normally.
        return false;
    }
}
