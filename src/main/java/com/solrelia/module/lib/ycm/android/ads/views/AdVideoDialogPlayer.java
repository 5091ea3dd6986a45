/*
 * Shows a video from a URL in a full-window dialog: a MediaPlayer renders into a SurfaceView kept
 * as a 4:3 box in the middle, with a text view over it and a close button in the top right corner.
 * onCreate builds the views, saves the window attributes for dismiss to restore, and creates the
 * player. play resets the player and prepares it asynchronously for a given surface holder. Player
 * and surface events go to separate listener classes that receive this dialog. While the dialog is
 * attached, an orientation listener drives onOrientationChange to resize the layouts.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;

public class AdVideoDialogPlayer extends Dialog {

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	MediaPlayer mediaPlayer;
	TextView cacheView;
	private String mUrl;
	Context mContext;
	private RelativeLayout mainLayout;
	private RelativeLayout mLayout;

	/**
	 * Playback position in milliseconds saved by parseVideo; reset to 0 on detach.
	 */
	int mSeek = 0;
	private int mScreenWidth;
	private int mScreenHeight;

	/**
	 * Base close button size, multiplied by the integer part of the display density in onCreate;
	 * e.g. density 1.5 keeps 50 and density 3 gives 150.
	 */
	private int mCloseButtonMinWidth = 50;
	private int mCloseButtonMinHeight = 50;
	private DisplayMetrics mDisplay;
	private SurfaceHolder.Callback callBack;
	private int layoutWidth;
	private int layoutHeight;
	private WindowManager.LayoutParams oldWinLayoutParam;

	private OrientationEventListener adOrientationEventListener;

	public AdVideoDialogPlayer(Context context, String url) {
		super(context);
		mContext = context;
		mUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable dr = new ColorDrawable(Color.BLACK);
		getWindow().setBackgroundDrawable(dr);

		lastOrientation = mContext.getResources().getConfiguration().orientation;
		mDisplay = mContext.getResources().getDisplayMetrics();
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

		mScreenWidth = mDisplay.widthPixels;
		// The visible frame's top is subtracted so the dialog fits below it.
		mScreenHeight = mDisplay.heightPixels - frame.top;

		final int scale = (int) mDisplay.density;
		mCloseButtonMinWidth *= scale;
		mCloseButtonMinHeight *= scale;

		mainLayout = new RelativeLayout(mContext);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
		mainLayout.setBackgroundColor(Color.BLACK);
		getWindow().setLayout(mScreenWidth, mScreenHeight);
		setContentView(mainLayout);
		Window win = getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		// A copy of the attributes is taken before dimAmount is cleared, so dismiss can put the
		// window back as it was.
		oldWinLayoutParam = new WindowManager.LayoutParams();
		oldWinLayoutParam.copyFrom(params);
		params.dimAmount = 0.0f;
		win.setAttributes(params);

		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight));
		mainLayout.addView(mLayout);

		if (mContext instanceof Activity) {
			setOwnerActivity((Activity) mContext);
		}

		surfaceView = new SurfaceView(mContext);
		initLayout();
		RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
		slp.addRule(RelativeLayout.CENTER_IN_PARENT);
		surfaceView.setLayoutParams(slp);

		cacheView = new TextView(mContext);
		cacheView.setVisibility(View.VISIBLE);
		// The surface and the text view share one LayoutParams, so the text view covers the video
		// box exactly.
		cacheView.setLayoutParams(slp);
		cacheView.setGravity(Gravity.CENTER);
		cacheView.setText("\u6b63\u5728\u7f13\u51b2...");
		cacheView.setTextSize(20f);
		cacheView.setBackgroundColor(Color.BLACK);

		cacheView.setTextColor(Color.WHITE);

		mLayout.addView(surfaceView);
		mLayout.addView(cacheView);

		initMediaPlayer();

		surfaceHolder = surfaceView.getHolder();
		callBack = new VideoSurfaceCallback(this);
		surfaceHolder.addCallback(callBack);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceView.setBackgroundColor(Color.TRANSPARENT);

		ImageView mCloseButton = new ImageView(mContext);
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, anchoring the button to the top right.
		blp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		blp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
		mCloseButton.setLayoutParams(blp);

		Bitmap bm = Utils.loadAssetsBitmap(mContext, "ycm_mraid_close.png");

		// If the bitmap helper returns null, the image is decoded from an asset stream, which is
		// closed in finally.
		if (bm == null) {

			InputStream is = LibUtilTool.openAsset(mContext, "ycm_mraid_close.png");
			try {
				bm = Utils.convertStreamToBitmap(is);
			} catch (NullPointerException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				Utils.closeStream(is);
			}
		}
		mCloseButton.setImageBitmap(bm);
		mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
		mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
		mCloseButton.setBackgroundColor(Color.TRANSPARENT);
		mCloseButton.setOnClickListener(new VideoCloseClickListener(this));

		mLayout.addView(mCloseButton);

	}

	private void enableOrientationListener() {
		if (adOrientationEventListener == null)
			adOrientationEventListener = new VideoOrientationListener(this, mContext);
		adOrientationEventListener.enable();
	}

	private void disableOrientationListener() {
		if (adOrientationEventListener != null) {
			adOrientationEventListener.disable();
		}
	}

	/**
	 * Recomputes the screen size, the outer layouts and the 4:3 surface box in place, then resizes
	 * the window. When the context is not an Activity the frame stays empty, so its top is 0 and
	 * the full display height is used. Does nothing once onDetachedFromWindow has cleared
	 * surfaceView.
	 */
	public void onOrientationChange(int orientation) {
		if (mainLayout != null && mLayout != null && surfaceView != null) {
			Rect frame = new Rect();
			if (mContext instanceof Activity) {
				((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

			}
			mScreenWidth = mDisplay.widthPixels;
			mScreenHeight = mDisplay.heightPixels - frame.top;
			mainLayout.getLayoutParams().width = mScreenWidth;
			mainLayout.getLayoutParams().height = mScreenHeight;
			mLayout.getLayoutParams().width = mScreenWidth;
			mLayout.getLayoutParams().height = mScreenHeight;
			initLayout();
			surfaceView.getLayoutParams().width = layoutWidth;
			surfaceView.getLayoutParams().height = layoutHeight;
			getWindow().setLayout(mScreenWidth, mScreenHeight);
		}

	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The orientation listener only runs while the dialog is attached; detach disables it.
		enableOrientationListener();
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops playback if it is running and releases the player, then removes the surface
		// callback so it no longer reaches this dialog.
		disableOrientationListener();
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
		}

		if (surfaceView != null) {
			if (surfaceView != null && callBack != null)
				surfaceHolder.removeCallback(callBack);
			callBack = null;
			surfaceView = null;
			mSeek = 0;
		}
		super.onDetachedFromWindow();

	}

	int lastOrientation = -1;

	/**
	 * Fits a 4:3 box into the screen. Example: 1920x1000 gives a height of 1440 clamped to 1000;
	 * 1920*3/4=1440 is not below 1000, so the width becomes 4000/3=1333 and the box is 1333x1000.
	 * A portrait 1080x1800 gives 1080x810.
	 */
	public void initLayout() {
		int newWidth = mScreenWidth;
		int newHeigth = mScreenWidth * 3 / 4;
		if (newWidth > mScreenWidth)
			newWidth = mScreenWidth;
		if (newHeigth > mScreenHeight)
			newHeigth = mScreenHeight;
		layoutWidth = newWidth;
		layoutHeight = newHeigth;

		if (newWidth * 3 / 4 < newHeigth)
			layoutHeight = newWidth * 3 / 4;
		else {
			layoutWidth = (newHeigth << 2) / 3;
		}

	}

	@Override
	public void dismiss() {
		// Restores the window attributes saved in onCreate; mLayout is set in onCreate, so dismiss
		// expects onCreate to have run first.
		if (oldWinLayoutParam != null) {
			Window win = getWindow();
			win.setAttributes(oldWinLayoutParam);
		}
		mLayout.removeAllViews();
		super.dismiss();
	}

	/**
	 * Creates the player, wires the prepared, completion, buffering and error listeners, and sets
	 * the data source; if the URL cannot be set, the error is logged and the dialog is dismissed.
	 */
	public void initMediaPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
		mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
		mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
		mediaPlayer.setScreenOnWhilePlaying(true);
		Uri uri = Uri.parse(mUrl);

		try {
			mediaPlayer.setDataSource(mContext, uri);
		} catch (Exception e) {
			LogUtil.addErrorLog("init AdVideoDialogPlayer Error,error=" + e.getMessage());
			this.dismiss();
		}
	}

	final void play(SurfaceHolder holder) {
		try {
			Uri uri = Uri.parse(mUrl);
			if (mediaPlayer == null) {
				initMediaPlayer();
			}
			// reset returns the player to its idle state, which setDataSource needs because
			// initMediaPlayer already set a source.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(mContext, uri);
			mediaPlayer.setDisplay(holder);
			// prepareAsync returns at once; the prepared listener is told when the media is ready.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			LogUtil.addErrorLog("media play Error,error=" + e.getMessage());
			this.dismiss();
		}
	}

	/**
	 * Saves the current position into mSeek before pausing; a player that is not playing is left
	 * alone.
	 */
	public void parseVideo() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mSeek = (int) mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();

		}
	}

	/**
	 * Starts the player again from its own current position if it is not playing.
	 */
	public void resumeVideo() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}
}
