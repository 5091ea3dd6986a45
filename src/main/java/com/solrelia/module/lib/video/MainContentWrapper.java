/*
 * Builds the playback screen that VideoPlayer.close opens for the downloaded file: a full-screen
 * video view under a top-right bar holding a mute toggle, a remaining-time label and a close
 * button. getContentView must run before startContent, because it creates the video view and
 * stores it, with the time label, on the shared player; startContent then plays the player's
 * localPath.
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

final class MainContentWrapper extends LibVideoContentWrapper {
    private VideoPlayer owner;

    MainContentWrapper(VideoPlayer owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final View getContentView(Activity activity) {
        // Resets the mute flag so the toggle starts in the sound-on state that matches its icon;
        // close() also unmutes the music stream before this screen starts.
        owner.muted = false;
        FrameLayout mainLayout = new FrameLayout(activity);

        MeasuredVideoView vv = new MeasuredVideoView(owner, activity);
        vv.setOnCompletionListener(new VideoCompletionListener(owner, vv, activity));
        vv.setOnErrorListener(new PlaybackErrorListener(owner, vv, activity));
        vv.setOnPreparedListener(new PreparedListener(owner));
        // Stored on the player so other classes, such as ExitCallbackAdapter reading the position,
        // reach this view.
        owner.videoView = vv;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        mainLayout.addView(owner.videoView, layoutParams);

        LinearLayout imageLayout = new LinearLayout(activity); imageLayout.setGravity(Gravity.CENTER);
        imageLayout.setBackgroundDrawable(owner.loadIcon(activity, owner.backgroundIcon));

        imageLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The bar is 353 by 65 pixels, pinned top-right with 28-pixel margins; its children take
        // 50 + 3 + 230 + 3 + 33 = 319 pixels of width.
        layoutParams = new FrameLayout.LayoutParams(353, 65);

        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams.setMargins(0, 28, 28, 0);

        ImageButton voiceButton = new ImageButton(activity);
        voiceButton.setBackgroundDrawable(owner.loadIcon(activity, owner.voiceOnIcon));

        voiceButton.setOnClickListener(new VoiceToggleListener(this.owner, voiceButton, activity));
        LinearLayout.LayoutParams voiceParam = new LinearLayout.LayoutParams(50, 40);
        voiceParam.rightMargin = 3;

        imageLayout.addView(voiceButton, voiceParam);

        // Held on the player rather than locally so it can be reached outside this method; its
        // background is fully transparent.
        owner.timeText = new TextView(activity);
        owner.timeText.setBackgroundColor(Color.argb(0, 0, 255, 0));
        owner.timeText.setTextColor(Color.parseColor("#dadee9"));
        owner.timeText.setText("剩余时间0S");
        owner.timeText.setTextSize(13);

        LinearLayout.LayoutParams timeParam = new LinearLayout.LayoutParams(230, FrameLayout.LayoutParams.WRAP_CONTENT);
        timeParam.rightMargin = 3;

        imageLayout.addView(owner.timeText, timeParam);

        ImageButton closeButton = new ImageButton(activity);
        closeButton.setBackgroundDrawable(owner.loadIcon(activity, owner.closeIcon));

        closeButton.setOnClickListener(new CloseButtonListener(this.owner, activity));
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(33, 34);

        imageLayout.addView(closeButton, closeParam);
        mainLayout.addView(imageLayout, layoutParams);

        return mainLayout;
    }

    @Override
    public final void startContent(Activity activity) {
        // localPath is set by DownloadCallbackAdapter when the video becomes ready.
        owner.videoView.setVideoPath(owner.localPath);
        owner.videoView.requestFocus();
        owner.videoView.start();
    }
}
