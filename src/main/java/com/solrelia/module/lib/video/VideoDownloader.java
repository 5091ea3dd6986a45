/*
 * Drives fetching a video before playback and supplies its loading screen. createView builds a
 * dark full-screen layout with a looping animation, a centred percentage text and a close button;
 * startDownload then reports a local path at once or checks the network and starts a
 * DownloadThread. The thread reads and writes this object's package fields, so the callback must
 * be set before startDownload, and createView must have run before progress is posted.
 */
package com.solrelia.module.lib.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class VideoDownloader {
    Handler handler;
    /**
     * Percentage from 0 to 100, written by the download thread and read on the main thread by
     * ProgressUpdater.
     */
    int downloadProgress = 0;
    TextView progressText;
    PlaybackCallback statsListener;
    VideoCallback callback;
    /**
     * Absolute path of the target file, set by the thread before any bytes are downloaded.
     */
    String videoPath = "";

    /**
     * null until a network download starts; CloseCallbackAdapter checks it before cancelling.
     */
    DownloadThread downloadThread = null;
    ExitDialog exitDialog;

    public final void setStatsListener(PlaybackCallback statsListener) {
        this.statsListener = statsListener;
    }

    public final void setCallback(VideoCallback callback) {
        this.callback = callback;
    }

    /**
     * Three full-size layers are stacked in a FrameLayout: the centred animation, the centred
     * percentage text, and the close button on top, since later children draw over earlier ones.
     */
    public final View createView(Activity activity, String title, boolean showTitle,
                           VideoOverlayBuilder builder) {
        FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.parseColor("#3c3d40"));
        android.widget.RelativeLayout.LayoutParams layoutParams;

        FrameLayout.LayoutParams outParam = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        RelativeLayout relative = new RelativeLayout(activity);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        LoadingView loading = new LoadingView(this, activity);
        layoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        relative.addView(loading, layoutParams);
        view.addView(relative, param);

        RelativeLayout layout = new RelativeLayout(activity);
        param = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        progressText = new TextView(activity);
        progressText.setBackgroundColor(Color.argb(0, 0, 255, 0));
        progressText.setTextColor(Color.parseColor("#9fa2aa"));
        progressText.setGravity(Gravity.CENTER);
        progressText.setText("加载中\n0%");

        layoutParams = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(progressText, layoutParams);
        view.addView(layout, param);

        relative = new RelativeLayout(activity);
        param = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        ImageButton closeButton = new ImageButton(activity);
        layoutParams = new android.widget.RelativeLayout.LayoutParams(33, 34);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The close button is 33 by 34 pixels, aligned right with 50-pixel top and right margins.
        layoutParams.setMargins(0, 50, 50, 0);

        closeButton.setBackgroundDrawable(this.loadCloseIcon(activity));
        closeButton.setOnClickListener(new CloseClickListener2(this, activity));

        relative.addView(closeButton, layoutParams);
        view.addView(relative, outParam);

        return view;
    }

    public final void startDownload(Context context, String url) {
        // Handler on the main looper, used by the download thread for progress and toast posts; it
        // is created before the local-path check.
        handler = new Handler(context.getMainLooper());
        // A URL starting with /storage is treated as a file already on the device and reported
        // ready at once on the calling thread, with no download.
        if (url.startsWith("/storage")) {
            callback.onVideoReady(url); return;
        }
        boolean isConnected;
        isConnected = true;
        // Online only when an active network exists and reports available; no active network or a
        // null context count as offline.
        if (null != context) {
            ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo cwjNetworkInf = cwjManager.getActiveNetworkInfo();
            if (null != cwjNetworkInf) { isConnected = cwjNetworkInf.isAvailable(); }
            else { isConnected = false; }
        }
        else { isConnected = false; }
        if (isConnected) {
            downloadThread = new DownloadThread(this, url, context);
            downloadThread.start();
        }
        else {
            callback.onCancel();
            Toast.makeText(context, "无法访问网络,视频下载失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters, or null if MD5 or UTF-8
     * is unavailable.
     */
    public static String md5(String data) {
        MessageDigest messDigest = null;

        try {
            messDigest = MessageDigest.getInstance("MD5");
            messDigest.reset();
            messDigest.update(data.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        byte[] byteArray = messDigest.digest();
        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // Single-digit hex values get a leading zero so each byte is two characters; e.g. byte
            // 0x0A gives "a", padded to "0a", and byte -1 masked with 0xFF gives "ff".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }

        return md5StrBuff.toString();
    }

    /**
     * Looks on the class path first and falls back to the app assets; returns null after printing
     * the error if both fail.
     */
    private BitmapDrawable loadCloseIcon(Context context) {
        BitmapDrawable ret = null;
        try {
            InputStream ins = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/video_close.png");
            if (ins == null) {
                AssetManager assetManager = context.getResources().getAssets();
                ins = assetManager.open("video_close.png");
            }
            ret = new BitmapDrawable(ins);
            ins.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
