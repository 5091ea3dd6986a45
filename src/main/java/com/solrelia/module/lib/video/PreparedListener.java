/*
 * When the video is prepared, stores its total duration in ms as the countdown start and shows it.
 * It then notifies both listeners and starts the progress thread.
 */
package com.solrelia.module.lib.video;

import android.media.MediaPlayer;

final class PreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{

    public final void onPrepared(MediaPlayer mediaplayer)
    {
        // This is set before ProgressThread starts, because its loop runs only while active is
        // true.
        host.active = true;
        host.position = host.videoView.getDuration();
        // A 30400 ms duration is shown as 30.
        host.timeText.setText((new StringBuilder("\u5269\u4F59\u65F6\u95F4")).append(host.position / 1000).append("S").toString());
        if(host.stats != null)
            host.stats.onPlaybackStarted();
        if(host.playbackListener != null)
            host.playbackListener.onPrepared();
        (new ProgressThread(host)).start();
    }

    private VideoPlayer host;

    PreparedListener(VideoPlayer videoplayer)
    {
        super();
        host = videoplayer;
    }
}
