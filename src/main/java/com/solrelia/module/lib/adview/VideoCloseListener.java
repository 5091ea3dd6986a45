/*
 * Handles the video close button. The adapter for the web view's send-count key is taken out of
 * the shared map, given the seconds played and the end flag, and told of both the video end and
 * the close. The activity then finishes and every video view is hidden and cleared.
 */
package com.solrelia.module.lib.adview;

import android.view.View;
import android.view.View.OnClickListener;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.interstitial.SendCountManager;

import java.util.HashMap;

final class VideoCloseListener implements OnClickListener {
    
    private LibWebView webView;
    
    VideoCloseListener(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final void onClick(View view)
    {
        SendCountManager manager =SendCountManager.getInstance();
        HashMap<String, LibAdapter> map = manager.getAdapters();
        if (null != map && map.containsKey(webView.sendCountKey)) {
            // The entry is removed rather than read, so the end and close reports go out at most
            // once per key; a later completion callback finds no entry and skips them.
            LibAdapter adapter = map
                    .remove(webView.sendCountKey);
            if (null != adapter) {
                // The position in milliseconds is divided by 1000 with integer division, e.g.
                // 12750 ms is stored as "12".
                adapter.getRation().videoplaytime = ""
                        + webView.videoView
                                .getCurrentPosition() / 1000;
                adapter.getRation().videoend = 1;
                adapter.onInterstitialVideoEndSendResult();
                adapter.onInterstitialVideoSendCloseed();
            }
        }
        webView.finish();
        LibWebView.resetVideoStarted(webView, false);
        webView.countView.setVisibility(View.GONE);
        if (null != webView.videoCloseButton) {
            webView.videoCloseButton.setVisibility(View.GONE);
        }
        webView.videoView.setVisibility(View.GONE);
        LibWebView.clearVideoView(webView, null);
    }
}
