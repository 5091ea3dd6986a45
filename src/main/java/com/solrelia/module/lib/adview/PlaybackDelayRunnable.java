/*
 * Run on a new thread once playback starts; it waits one second and then reports a successful
 * video send to the adapter registered under the web view's send-count key.
 */
package com.solrelia.module.lib.adview;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.interstitial.SendCountManager;

import java.util.HashMap;

final class PlaybackDelayRunnable implements Runnable {
    
    private VideoPreparedListener preparedListener;
    
    PlaybackDelayRunnable(VideoPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }
    
    @Override
    public final void run()
    {
        // wait one second, then report the send result
        try {
            // An interrupt only cuts the wait short; the report is still sent.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        SendCountManager manager =SendCountManager.getInstance();
        HashMap<String, LibAdapter> map = manager.getAdapters();
        // The adapter is read, not removed, so the close and completion handlers can still find it
        // later and report the end.
        if (null != map && map.containsKey(preparedListener.webView.sendCountKey)) {
            LibAdapter adapter = map.get(preparedListener.webView.sendCountKey);
            if (null != adapter) {
                adapter.onInterstitialVideoSendResult(true);
            }
        }
    }
}
