/*
 * Media error handler. It stops the progress loop, reports the position reached, notifies the
 * playback listener, shows a short toast and finishes the activity.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.widget.Toast;

final class PlaybackErrorListener
    implements android.media.MediaPlayer.OnErrorListener
{

    private VideoPlayer host;

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call its completion
     * listener.
     */
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        // Clearing active ends ProgressThread's loop at its next check.
        host.active = false;
        if(host.stats != null)
            host.stats.onPlaybackFailed((new StringBuilder()).append(videoView.getCurrentPosition() / 1000).append("").toString());
        if(host.playbackListener != null)
            host.playbackListener.onFailed();
        Toast.makeText(activity, "\u89C6\u9891\u64AD\u653E\u5931\u8D25!", Toast.LENGTH_SHORT).show();
        activity.finish();
        return true;
    }

    private MeasuredVideoView videoView;
    private Activity activity;

    PlaybackErrorListener(VideoPlayer videoplayer, MeasuredVideoView measuredvideoview, Activity hostActivity)
    {
        super();
        host = videoplayer;
        videoView = measuredvideoview;
        activity = hostActivity;
    }
}
