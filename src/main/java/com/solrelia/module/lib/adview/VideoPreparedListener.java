/*
 * Starts playback once the video is prepared, but only while the screen is flagged visible. It
 * then starts the delayed send report and clears the flag, so a later prepare does not start
 * playback or send the report again.
 */
package com.solrelia.module.lib.adview;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

final class VideoPreparedListener implements OnPreparedListener {
    
    final LibWebView webView;

    VideoPreparedListener(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final void onPrepared(MediaPlayer mp)
    {
        if (webView.visible) {
            webView.startVideo();
            new Thread(new PlaybackDelayRunnable(this)).start();
            LibWebView.clearVisible(webView, false);
        }
    }
    
}
