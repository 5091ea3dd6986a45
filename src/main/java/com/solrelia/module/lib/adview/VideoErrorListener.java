/*
 * Handles a playback error. It logs the error codes and reports a failed send to the registered
 * adapter. It then hides whichever video views exist and finishes the activity. Last, it deletes
 * the cached video file on a background thread.
 */
package com.solrelia.module.lib.adview;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.view.View;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.interstitial.SendCountManager;
import com.solrelia.module.lib.util.L;

import java.util.HashMap;

final class VideoErrorListener implements OnErrorListener {
    
    /**
     * Package-visible so that DeleteVideoThread can read the video path through this listener.
     */
    final LibWebView webView;
    
    VideoErrorListener(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra)
    {
        L.e("ExampleKit", what + "   " + extra);
        L.e("ExampleKit", "Can not play video");
        
        SendCountManager manager =SendCountManager.getInstance();
        HashMap<String, LibAdapter> map = manager.getAdapters();
        if (null != map && map.containsKey(webView.sendCountKey)) {
            // The adapter stays in the map, unlike in the close and completion handlers.
            LibAdapter adapter = map.get(webView.sendCountKey);
            if (null != adapter) {
                adapter.onInterstitialVideoSendResult(false);
            }
        }
        
        LibWebView.resetVideoStarted(webView, false);
        if (null != webView.countView) {
            webView.countView.setVisibility(View.GONE);
        }
        if (null != webView.videoCloseButton) {
            webView.videoCloseButton.setVisibility(View.GONE);
        }
        // Each view is null-checked, so this path also works when some video views were never
        // created.
        if (null != webView.videoView) {
            webView.videoView.setVisibility(View.GONE);
            LibWebView.clearVideoView(webView, null);
        }
        webView.finish();
        new DeleteVideoThread(this).start();
        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called afterwards.
        return true;
    }
}
