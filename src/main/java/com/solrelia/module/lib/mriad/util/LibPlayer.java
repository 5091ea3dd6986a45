package com.solrelia.module.lib.mriad.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import com.solrelia.module.lib.mriad.controller.LibController.PlayerProperties;

/**
 * Plays the video or audio clip a rich-media page asks for, and tells its listener when it is
 * prepared, fails or ends.
 */
public class LibPlayer extends VideoView implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private LibPlayerListener listener;
    private PlayerProperties properties = new PlayerProperties();

    public LibPlayer(Context context) {
        super(context);
    }

    public void setPlayListener(LibPlayerListener listener) {
        this.listener = listener;
    }

    public void setProperties(PlayerProperties properties) {
        if (properties != null) {
            this.properties = properties;
        }
    }

    public void play(String url) {
        setOnPreparedListener(this);
        setOnCompletionListener(this);
        setOnErrorListener(this);
        if (properties.showControl) {
            setMediaController(new MediaController(getContext()));
        }
        setVideoURI(Uri.parse(url));
        requestFocus();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (properties.audioMuted) {
            mp.setVolume(0, 0);
        }
        mp.setLooping(properties.doLoop);
        if (properties.autoPlay) {
            start();
        }
        if (listener != null) {
            listener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
        if (listener != null) {
            listener.onComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopPlayback();
        if (listener != null) {
            listener.onError();
        }
        return true;
    }
}
