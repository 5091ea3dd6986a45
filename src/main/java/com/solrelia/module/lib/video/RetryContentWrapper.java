/*
 * Builds the playback screen shown once the video is ready: a full-screen video view under a
 * top-right bar with a mute toggle, a remaining-time label and a close button. The player is
 * reached through the callback's wrapper, and the video view and time label are stored on that
 * shared player, so getContentView must run before startContent, which plays the path given to the
 * constructor rather than the player's localPath.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RetryContentWrapper extends LibVideoContentWrapper {
    private DownloadCallbackAdapter callback;
    private String path;

    /**
     * path is the file reported by the download callback; for a URL starting with /storage it is
     * that URL itself.
     */
    RetryContentWrapper(DownloadCallbackAdapter callback, String path) {
        super();
        this.callback = callback;
        this.path = path;
    }

    @Override
    public final View getContentView(Activity activity) {
        // Starts with sound on so the state matches the voice-on icon set below.
        callback.wrapper.owner.muted = false;
        FrameLayout mainLayout = new FrameLayout(activity);

        // All three playback listeners are given the same shared player instance and this view.
        MeasuredVideoView vv = new MeasuredVideoView(callback.wrapper.owner, activity);
        vv.setOnCompletionListener(new VideoCompletionListener(callback.wrapper.owner, vv, activity));
        vv.setOnErrorListener(new PlaybackErrorListener(callback.wrapper.owner, vv, activity));
        vv.setOnPreparedListener(new PreparedListener(callback.wrapper.owner));
        // Replacing videoView here makes later reads, such as the position sent by
        // ExitCallbackAdapter, use this view.
        callback.wrapper.owner.videoView = vv;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        mainLayout.addView(callback.wrapper.owner.videoView, layoutParams);

        LinearLayout imageLayout = new LinearLayout(activity); imageLayout.setGravity(Gravity.CENTER);
        imageLayout.setBackgroundDrawable(callback.wrapper.owner.loadIcon(activity, callback.wrapper.owner.backgroundIcon));

        imageLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A 353-by-65 bar at the top-right corner with 28-pixel top and right margins; its
        // children take 50 + 3 + 230 + 3 + 33 = 319 pixels.
        layoutParams = new FrameLayout.LayoutParams(353, 65);

        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.setMargins(0, 28, 28, 0);

         ImageButton voiceButton = new ImageButton(activity);
         voiceButton.setBackgroundDrawable(callback.wrapper.owner.loadIcon(activity, callback.wrapper.owner.voiceOnIcon));

        voiceButton.setOnClickListener(new VoiceToggleListener(
                callback.wrapper.owner, voiceButton, activity));
        LinearLayout.LayoutParams voiceParam = new LinearLayout.LayoutParams(50, 40);
        voiceParam.rightMargin = 3;
        imageLayout.addView(voiceButton, voiceParam);

        callback.wrapper.owner.timeText = new TextView(activity);
        callback.wrapper.owner.timeText.setBackgroundColor(Color.argb(0, 0, 255, 0));
        callback.wrapper.owner.timeText.setTextColor(Color.parseColor("#dadee9"));
        callback.wrapper.owner.timeText.setText("剩余时间0S");
        callback.wrapper.owner.timeText.setTextSize(13);

        LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams(230, FrameLayout.LayoutParams.WRAP_CONTENT);
        timeParam.rightMargin = 3;
        imageLayout.addView(callback.wrapper.owner.timeText, timeParam);

        ImageButton closeButton = new ImageButton(activity); closeButton.setBackgroundDrawable(callback.wrapper.owner.loadIcon(activity, callback.wrapper.owner.closeIcon));
        // CloseButtonListener closes directly or through the exit dialog depending on whether
        // stats or playback listeners are set on the player.
        closeButton.setOnClickListener(new CloseButtonListener(callback.wrapper.owner, activity));
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(33, 34);
        imageLayout.addView(closeButton, closeParam);

        mainLayout.addView(imageLayout, layoutParams);

        return mainLayout;
    }

    @Override
    public final void startContent(Activity activity) {
        callback.wrapper.owner.videoView.setVideoPath(path);
        callback.wrapper.owner.videoView.requestFocus();
        callback.wrapper.owner.videoView.start();
    }
}
