/*
 * Turns on the ad web view's zoom and built-in zoom controls while more than one finger is down,
 * and turns them off for single-finger touches. The event is never consumed, so the web view still
 * handles it.
 */
package com.solrelia.module.lib.adview;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class ZoomTouchListener implements OnTouchListener {
    
    private LibWebView webView;
    
    ZoomTouchListener(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For example, a two-finger pinch turns both settings on, and the next one-finger touch
        // turns them off again.
        if (event.getPointerCount() > 1) {
            webView.adWebView.getSettings().setSupportZoom(true);
            webView.adWebView.getSettings().setBuiltInZoomControls(true);
            return false;
        } else {
            webView.adWebView.getSettings().setSupportZoom(false);
            webView.adWebView.getSettings().setBuiltInZoomControls(false);
            return false;
        }
        
    }
}
