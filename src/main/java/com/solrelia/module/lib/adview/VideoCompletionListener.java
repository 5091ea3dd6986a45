/*
 * Runs when the video plays to its end and takes the same steps as the close button: it removes
 * and notifies the registered adapter, then stops the player, finishes the activity and hides and
 * clears the video views.
 */
package com.solrelia.module.lib.adview;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.view.View;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.interstitial.SendCountManager;

import java.util.HashMap;

final class VideoCompletionListener implements OnCompletionListener {
    
    private LibWebView webView;
    
    VideoCompletionListener(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final void onCompletion(MediaPlayer player)
    {
        SendCountManager manager =SendCountManager.getInstance();
        HashMap<String, LibAdapter> map = manager.getAdapters();
        if (null != map && map.containsKey(webView.sendCountKey)) {
            LibAdapter adapter = map.remove(webView.sendCountKey);
            if (null != adapter) {
                // The full duration is reported, not the current position, e.g. 30500 ms is stored
                // as "30".
                adapter.getRation().videoplaytime = "" + webView.videoView.getDuration() / 1000;
                adapter.getRation().videoend = 1;
                adapter.onInterstitialVideoEndSendResult();
                adapter.onInterstitialVideoSendCloseed();
            }
        }
        
        // The player is stopped before the activity finishes and before the video view is cleared.
        player.stop();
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
