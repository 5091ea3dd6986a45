/*
 * Completion listener that logs the end of playback, reports it to the dialog's track listener
 * when one is set, and then always dismisses the dialog.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.media.MediaPlayer;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

/**
 * completion listener <br>
 * VideoCompletionListener
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private VideoDialog videoDialog;

    VideoCompletionListener(VideoDialog videoDialog) {
        this.videoDialog = videoDialog;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        LogUtil.addLog("onCompletion");
        if (videoDialog.mTrackListener != null) {
            videoDialog.mTrackListener.onVideoEnd();
        }
        // Dismissing also tells the dialog's launch listener, if set, that the video finished.
        videoDialog.dismiss();
    }
}
