/*
 * Full-screen dialog that plays a video ad from the material's path on a SurfaceView, sized to
 * keep the material's width-to-height ratio. onCreate builds the layouts, the player and a
 * countdown timer. The surface callback then calls play, and the prepared, completion and error
 * listeners drive the start, end and failure events. The player, the saved position mSeek and the
 * pause flag are package fields that those listeners read and change. Detaching from the window
 * stops the timer, releases the player and removes the surface callback.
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
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.ycm.android.ads.base.AdCountdownTimer;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoTrackListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

public class VideoDialog extends Dialog {

    /**
     * Package-visible so the helper listeners can read resources and the configuration through it.
     */
    Context mContext;
    private AdMaterial mAdMaterial;
    // 控制视频播放的1 利用MediaPlayer
    MediaPlayer mediaPlayer;
    // 2 利用SurfaceView
    private RelativeLayout mLayout;
    /**
     * Outer layout sized to the visible screen; mLayout inside it holds the surface and the close
     * button.
     */
    private RelativeLayout mainLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private SurfaceHolder.Callback callBack;
    // 当前视频播放位置
    int mSeek = 0;

    // 关闭图片
    ImageView mCloseButton;
    /**
     * Receives start, end and custom-close events; it may be null, and every caller checks for
     * that.
     */
    AdVideoTrackListener mTrackListener;
    AdOnTouchListener mAdOnTouchListener;
    private DisplayMetrics mDisplay;
    /**
     * Display size minus the height above the visible frame, recomputed on each orientation
     * change.
     */
    private int mScreenWidth, mScreenHeight;
    // 关闭按钮默认的 width 与height
    private int mCloseButtonMinWidth = 50;
    /**
     * Both minimums start in dp and become pixels in onCreate through the density, so 50 at
     * density 2 gives 100.
     */
    private int mCloseButtonMinHeight = 50;
    /**
     * Surface size written by initLayout and read when the surface layout params are set.
     */
    private int layoutWidth;
    private int layoutHeight;
    /**
     * Copy of the window attributes taken before dimming was turned off; dismiss restores it.
     */
    private WindowManager.LayoutParams oldWinLayoutParam;
    // 是否已发送开始播放事件
    boolean isSendStart = false;
    // 是否已被暂停
    boolean isLP_Pause;
    // 屏幕旋转相关变量
    private OrientationEventListener adOrientationEventListener;
    /**
     * Configuration orientation last handled; -1 until onCreate reads the current one.
     */
    int lastOrientation = -1;
    // 倒计时秒数
    int mNumber = 5;
    /**
     * Counts down mNumber seconds in one-second ticks; initMediaPlayer starts it, and after
     * stopTimer sets it to null, pause and resume do nothing.
     */
    private AdCountdownTimer countDowntimer;
    AdVideoLaunchListener mAdVideoLaunchListener;

    /**
     * Only stores the context and material; the views and the player are built in onCreate.
     */
    public VideoDialog(Context context, AdMaterial adMaterial) {
        super(context);
        mContext = context;
        mAdMaterial = adMaterial;

        isLP_Pause = false;
    }

    public void setAdOnTouchListener(AdOnTouchListener adOnTouchListener) {
        mAdOnTouchListener = adOnTouchListener;
    }

    public void setAdTrackListener(AdVideoTrackListener trackListener) {
        mTrackListener = trackListener;
    }

    public void setAdVideoLaunchListener(AdVideoLaunchListener pAdVideoLaunchListener) {
        mAdVideoLaunchListener = pAdVideoLaunchListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable drawable = new ColorDrawable(Color.BLACK);
        getWindow().setBackgroundDrawable(drawable);

        // 初始化定时器
        if (countDowntimer == null) {
            // Created before initMediaPlayer, which starts it; 5 seconds gives 5000 ms in steps of
            // 1000 ms.
            countDowntimer = new VideoCountdownTimer(this, mNumber * 1000, 1000L);
        }

        lastOrientation = mContext.getResources().getConfiguration().orientation;
        mDisplay = mContext.getResources().getDisplayMetrics();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        mScreenWidth = mDisplay.widthPixels;
        // frame.top is the height hidden above the visible frame, so a 1920-pixel display with a
        // top of 60 leaves 1860.
        mScreenHeight = mDisplay.heightPixels - frame.top;
        mainLayout = new RelativeLayout(mContext);
        mainLayout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
        // From here on both fields hold pixels.
        mCloseButtonMinWidth = (int) (mCloseButtonMinWidth * mDisplay.density);
        mCloseButtonMinHeight = (int) (mCloseButtonMinHeight * mDisplay.density);

        getWindow().setLayout(mScreenWidth, mScreenHeight);
        setContentView(mainLayout);
        // 取消窗口背景变暗
        WindowManager.LayoutParams lp;
        Window win = this.getWindow();
        lp = win.getAttributes();
        // The attributes are copied before dimAmount changes, so dismiss can put back the original
        // dim.
        oldWinLayoutParam = new WindowManager.LayoutParams();
        oldWinLayoutParam.copyFrom(win.getAttributes());
        lp.dimAmount = 0.0f;
        win.setAttributes(lp);

        mLayout = new RelativeLayout(mContext);
        mLayout.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight));
        mainLayout.addView(mLayout);
        if (mContext instanceof Activity) {
            this.setOwnerActivity((Activity) mContext);
        }
        surfaceView = new SurfaceView(mContext);

        // 设置SurfaceView播放窗口的尺寸,居中
        initLayout();
        // initLayout has just filled layoutWidth and layoutHeight from the screen size set above,
        // so it must run after that size is known.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutWidth,
                layoutHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceView.setLayoutParams(params);
        // 装入view中
        mLayout.addView(surfaceView);
        // MediaPlay视频播放的初始化
        initMediaPlayer();
        // The callback is added after initMediaPlayer, because surfaceCreated plays only when the
        // player is non-null.
        surfaceHolder = surfaceView.getHolder();// 取得holder
        callBack = new VideoSurfaceCallback(VideoDialog.this);
        surfaceHolder.addCallback(callBack); // 添加surfaceView的回调
        // 设置显示模式 SURFACE_TYPE_PUSH_BUFFERS
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Touches on the video go to the ad touch listener through VideoOnTouchListener.
        surfaceView.setOnTouchListener(new VideoOnTouchListener(this));
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        mCloseButton = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mCloseButton.setLayoutParams(layoutParams);

        // The close image is the same asset that the web dialog uses.
        Bitmap bitmap = Utils.loadAssetsBitmap(mContext, "ycm_mraid_close.png");
        mCloseButton.setImageBitmap(bitmap);
        mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 设置关闭按钮最小宽高
        mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
        mCloseButton.setMinimumWidth(mCloseButtonMinHeight);
        mCloseButton.setBackgroundColor(Color.TRANSPARENT);
        mCloseButton.setOnClickListener(new VideoCloseClickListener(this));
        mLayout.addView(mCloseButton);
        // The button is added hidden, and nothing in onCreate makes it visible.
        mCloseButton.setVisibility(View.GONE);
    }

    // 开启旋转监听器
    private void enableOrientationListener() {
        // The listener is created once and reused on each attach.
        if (adOrientationEventListener == null) {
            adOrientationEventListener = new VideoOrientationListener(this, mContext);
        }
        adOrientationEventListener.enable();
    }

    private void disableOrientationListener() {
        if (adOrientationEventListener != null) {
            adOrientationEventListener.disable();
        }
    }

    /**
     * 屏幕横竖切换
     */
    public void onOrientationChange(int orientation) {
        // 视频播放区域的改变
        // 外层窗口
        if (mainLayout != null) {
            // 内层窗口
            if (mLayout != null) {
                // 视频播放窗口
                if (surfaceView != null) {
                    // The visible frame comes from the owning activity's window; with any other
                    // context the frame stays empty, so its top is 0 and the full display height
                    // is used.
                    Rect frame = new Rect();
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(frame);
                    }
                    mScreenWidth = mDisplay.widthPixels;
                    mScreenHeight = mDisplay.heightPixels - frame.top;
                    // The layout params are changed in place, and the screen size fields must be
                    // updated before initLayout reads them for the surface size.
                    mainLayout.getLayoutParams().width = mScreenWidth;
                    mainLayout.getLayoutParams().height = mScreenHeight;
                    mLayout.getLayoutParams().width = mScreenWidth;
                    mLayout.getLayoutParams().height = mScreenHeight;

                    // 设置SurfaceView播放窗口的尺寸,居中
                    initLayout();
                    surfaceView.getLayoutParams().width = layoutWidth;
                    surfaceView.getLayoutParams().height = layoutHeight;
                    getWindow().setLayout(mScreenWidth, mScreenHeight);
                }
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        enableOrientationListener();
    }

    @Override
    public void onDetachedFromWindow() {
        // 移除旋转监听器
        disableOrientationListener();
        // stopTimer also sets the timer to null, so later pause or resume calls do nothing.
        stopTimer();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // The player is released whether or not it was playing.
            mediaPlayer.release();
        }
        if (surfaceView != null) {
            if (surfaceView != null && callBack != null) {
                surfaceHolder.removeCallback(callBack);
            }
            // After this, surfaceView is null, so onOrientationChange no longer resizes anything
            // and the saved position is back to 0.
            callBack = null;
            surfaceView = null;
            mSeek = 0;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置SurfaceView播放窗口的尺寸,居中 需求: A.尺寸等比例缩放,在全屏范围之内 B.控件默认居中显示
     */
    public void initLayout() {
        // Without material, the previous layout size is kept.
        if (mAdMaterial == null) {
            return;
        }
        int cw, ch;
        cw = 0;
        ch = 0;
        // A missing or empty size stays 0, which falls back to the full screen below; a
        // non-numeric string makes Integer.valueOf throw.
        if (mAdMaterial.getcWidth() != null && mAdMaterial.getcWidth().length() > 0) {
            cw = Integer.valueOf(mAdMaterial.getcWidth());
        }
        if (mAdMaterial.getcHeight() != null && mAdMaterial.getcHeight().length() > 0) {
            ch = Integer.valueOf(mAdMaterial.getcHeight());
        }
        if (cw == 0 || ch == 0) {
            layoutWidth = mScreenWidth;
            layoutHeight = mScreenHeight;
            return;
        }

        // Starts from the full width and the height that width implies: a 1080x1860 screen and
        // 640x360 material give 1080x607.
        int tempWidth = mScreenWidth;
        int tempHeight = tempWidth * ch / cw;
        if (tempWidth > mScreenWidth) {
            // 无论如何 宽高比例始终不变
            tempWidth = mScreenWidth;
        }
        if (tempHeight > mScreenHeight) {
            // 无论如何 宽高比例始终不变
            tempHeight = mScreenHeight;
        }

        layoutWidth = tempWidth;
        layoutHeight = tempHeight;

        // If the height derived from the width is below the capped height, the width is the limit;
        // otherwise the height is. In the example, 607 is not below 607, so the width becomes
        // 607*640/360 = 1079. For 360x640 material, the height caps at 1860 and the width becomes
        // 1860*360/640 = 1046.
        if (tempWidth * ch / cw < tempHeight) {
            // 以宽为标准
            layoutHeight = tempWidth * ch / cw;
        } else {
            // 以高为标准
            layoutWidth = tempHeight * cw / ch;
        }
    }

    @Override
    public void dismiss() {
        // Finish is reported on every dismiss, including the failure paths in initMediaPlayer and
        // play, which report failure first.
        if (mAdVideoLaunchListener != null) {
            mAdVideoLaunchListener.videoFinish();
        }

        // Puts back the dim and other window attributes saved in onCreate.
        if (oldWinLayoutParam != null) {
            getWindow().setAttributes(oldWinLayoutParam);
        }

        mLayout.removeAllViews();
        super.dismiss();
    }

    /**
     * 初始化播放器
     */
    public void initMediaPlayer() {
        // Builds a player whose listeners all point at this dialog and sets the material path as
        // the data source; play later resets it and sets the source again before preparing.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));
        mediaPlayer.setOnBufferingUpdateListener(new VideoBufferingListener(this));
        mediaPlayer.setOnErrorListener(new VideoErrorListener(this));
        mediaPlayer.setScreenOnWhilePlaying(true);
        Uri videoUri = Uri.parse(mAdMaterial.getcPath());
        try {
            mediaPlayer.setDataSource(mContext, videoUri);
        } catch (Exception e) {
            LogUtil.addErrorLog("init mediaPlayer Error,error=" + e.getMessage());
            // On a rejected source it reports failure and dismisses; the countdown below starts in
            // either case.
            if (mAdVideoLaunchListener != null) {
                mAdVideoLaunchListener.videoFailedToPlay();
            }
            dismiss();
        }
        // 启动倒计时
        countDowntimer.start();
    }

    /**
     * Called from surfaceCreated. It resets the player so it can be prepared again on a new
     * surface, binds it to the holder and prepares it asynchronously. VideoPreparedListener then
     * starts it. Any exception reports failure and dismisses.
     */
    final void play(SurfaceHolder pHolder) {
        try {
            Uri videoUri = Uri.parse(mAdMaterial.getcPath());
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            // 重置状态
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mContext, videoUri);
            mediaPlayer.setDisplay(pHolder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtil.addErrorLog("media play Error,error=" + e.getMessage());
            if (mAdVideoLaunchListener != null) {
                mAdVideoLaunchListener.videoFailedToPlay();
            }
            dismiss();
        }
    }

    /**
     * Sets the pause flag even when nothing is playing, so a later prepared callback will not
     * start playback; only a playing player saves its position to mSeek.
     */
    public void parseVideo() {
        isLP_Pause = true;
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mSeek = mediaPlayer.getCurrentPosition();
                LogUtil.addLog("暂停播放 mSeek ==  " + mSeek);
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTimer() {
        if (countDowntimer != null) {
            countDowntimer.cancel();
            countDowntimer = null;
        }
    }

    /**
     * Pauses the countdown; it does nothing after stopTimer.
     */
    public void parseTimer() {
        if (countDowntimer != null) {
            LogUtil.addLog("fs parse");
            countDowntimer.pause();
        }
    }

    /**
     * Resumes the countdown; it does nothing after stopTimer.
     */
    public void resumeTimer() {
        if (countDowntimer != null) {
            LogUtil.addLog("fs resume");
            countDowntimer.resume();
        }
    }

    /**
     * Clears the pause flag and restarts a player that is not playing, then seeks to the saved
     * position when it is above 0 ms.
     */
    public void resumeVideo() {
        isLP_Pause = false;
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            LogUtil.addLog("resumeVideo mSeek: " + mSeek);
            if (mSeek > 0) {
                mediaPlayer.seekTo(mSeek);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports a custom close, then the base handling runs as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mTrackListener != null) {
                mTrackListener.onVideoCustomClose();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
