/*
 * Prepared callback that starts playback once the player reports a nonzero video size. It sends
 * the start events once per dialog and restores the saved position.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.media.MediaPlayer;

import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

/**
 * prepared listener <br>
 * VideoPreparedListener
 */
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private VideoDialog videoDialog;

    VideoPreparedListener(VideoDialog videoDialog) {
        this.videoDialog = videoDialog;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // 播放视频
        if (videoDialog.mediaPlayer == null || videoDialog.isLP_Pause) {
            return;
        }
        int videoWidth = videoDialog.mediaPlayer.getVideoWidth();
        int videoHeight = videoDialog.mediaPlayer.getVideoHeight();
        // A zero width or height leaves the video unstarted.
        if (videoHeight != 0 && videoWidth != 0) {
            LogUtil.addLog("开始播放 mSeek = " + videoDialog.mSeek);
            // 开始播放才算是曝光
            if (videoDialog.mTrackListener != null && !videoDialog.isSendStart) {
                videoDialog.mTrackListener.onVideoStart();
                if (videoDialog.mAdVideoLaunchListener != null) {
                    videoDialog.mAdVideoLaunchListener.videoPlay();
                }
                videoDialog.isSendStart = true;
            }

            mediaPlayer.start();

            if (videoDialog.mSeek > 0) {
                mediaPlayer.seekTo(videoDialog.mSeek);
            }
        }
    }
}
