/*
 * Turns a touch on a playing video into a click report to the registered adapter. When the adapter
 * says the click was sent, the video is marked paused. Touches while the video is not playing do
 * nothing.
 */
package com.solrelia.module.lib.adview;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.interstitial.SendCountManager;

import java.util.HashMap;

final class VideoPlayTouchListener implements OnTouchListener {
    
    private LibWebView webView;
    
    VideoPlayTouchListener(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (webView.videoView.isPlaying()) {
            SendCountManager manager =SendCountManager.getInstance();
            HashMap<String, LibAdapter> map = manager.getAdapters();
            if (null != map && map.containsKey(webView.sendCountKey)) {
                // The adapter is read, not removed, so the video can still report its end or close
                // later.
                LibAdapter adapter = map.get(webView.sendCountKey);
                if (null != adapter) {
                    boolean send = adapter.onInterstitialVideoSendClick();
                    if (send) {
                        LibWebView.markVideoPaused(webView, true);
                    }
                }
            }
        }
        // Returning false leaves the touch to the video view's own handlers.
        return false;
    }
    
}
