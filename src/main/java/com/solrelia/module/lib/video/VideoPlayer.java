/*
 * Process-wide singleton holding the state of one video session: URL, title, local file, flags,
 * and the views and listeners other classes read and write through package fields. start resets
 * the ready flag, unmutes music and opens the loading screen, which downloads and then plays the
 * video; close opens a fresh playback screen for the downloaded file once the video is ready.
 * Icons are loaded by name from the class path or the app's assets.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.widget.TextView;

import java.io.InputStream;

public final class VideoPlayer {

    /**
     * Created lazily on first getInstance and kept afterwards, so every caller shares the same
     * downloader and settings.
     */
    private static VideoPlayer instance;

    Handler handler;
    AudioManager audioManager;
    VideoDownloader downloader;
    MeasuredVideoView videoView;
    VideoCallback callback;
    VideoOverlayBuilder callbacks;
    PlaybackListener playbackListener;
    PlaybackCallback stats;
    ExitDialog exitDialog;
    TextView timeText;

    /**
     * Set to false once the user closes or confirms exit from playback.
     */
    boolean active = true;
    int position = 0;
    String url = "";
    String localPath = "";
    String title = "";

    String closeIcon = "video_close.png";
    String voiceOnIcon = "voice_on.png";
    String voiceOffIcon = "voice_off.png";
    String backgroundIcon = "video_bg1.png";
    boolean muted = false;
    boolean showTitle = true;
    boolean ready = false;

    private VideoPlayer() {
        downloader = new VideoDownloader();
        callbacks = new VideoOverlayBuilder();
    }

    public static VideoPlayer getInstance() {
        if (instance == null) {
            instance = new VideoPlayer();
        }
        return instance;
    }

    public final void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public final void setStatsListener(PlaybackCallback statsListener) {
        this.stats = statsListener;
    }

    public final void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    public final void setUrlCallback(UrlCallback urlCallback) {
        this.callbacks.setListener(urlCallback);
    }

    public final void start(Context context, String url, String title, boolean showTitle) {
        // ready goes back to false for each new start and becomes true only when the download
        // callback finds a callback set.
        this.ready = false;
        this.showTitle = showTitle;

        this.url = url;
        this.title = title;

        // The handler and audio manager come from this context and are reused later by close and
        // the mute toggle.
        handler = new Handler(context.getMainLooper());
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);

        LibVideoContentWrapper content = new PlayerContentWrapper2(this);
        LibVideoActivity.start(context, content);
    }

    public final boolean close(Activity activity) {
        // Before the video is ready nothing happens, and false tells the caller the request was
        // refused.
        if (!ready) {
            return false;
        }

        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // Listeners and callback are dropped so the restarted screen's close button skips the exit
        // dialog and reports nothing.
        playbackListener = null;
        stats = null;
        callback = null;

        LibVideoContentWrapper content = new MainContentWrapper(this);
        LibVideoActivity.start(activity, content);
        activity.finish();

        return true;
    }

    /**
     * Tries the library's class-path assets first, then the app's assets under the same name;
     * returns null on failure.
     */
    final BitmapDrawable loadIcon(Context context, String name) {
        BitmapDrawable ret = null;
        try {
            InputStream ins = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/" + name);
            if (ins == null) {
                AssetManager assetManager = context.getResources().getAssets();
                ins = assetManager.open(name);
            }
            ret = new BitmapDrawable(ins);
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
