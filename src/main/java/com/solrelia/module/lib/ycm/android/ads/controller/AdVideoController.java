/*
 * Drives video ads. The constructor installs VideoRunContent on the inherited run thread,
 * VideoMessageHandler as the handler, and the track and launch adapters. After the handler stores
 * material in mAdMateriadl, showVideo shows a non-cancelable VideoDialog and records
 * beginShowTime, which VideoTouchListener subtracts to get the click delay. stop stops the
 * dialog's timer and dismisses it before the base stop runs. onClickVideo opens a click URL in the
 * system browser or in LibWebView and sends the landing-page track.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoControllerListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoTrackListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.views.VideoDialog;

public class AdVideoController extends AdBaseController {
    /**
     * 视频广告启动监听
     */
    private AdVideoLaunchListener mAdLaunchListener;
    /**
     * 视频广告回调
     */
    AdVideoControllerListener mControllerListener;
    /**
     * 视频广告数据缓存
     */
    AdMaterial mAdMateriadl;
    /**
     * 视频广告监控
     */
    protected AdVideoTrackListener mAdVideoTrackListener;
    /**
     * 视频广告view
     */
    VideoDialog dialog;


    /**
     * 视频广告轮播逻辑工具
     *
     * @param context
     * @param adspaceid
     */
    public AdVideoController(Context context, String adspaceid) {
        super(context, adspaceid);
        initVideo();
    }

    private void initVideo() {
        mRunContent = new VideoRunContent(this);
        mRunThread.setRunContent(mRunContent);
        mConHandler = new VideoMessageHandler(this, (byte) 0);
        mAdVideoTrackListener = new VideoTrackAdapter(this);
        mAdLaunchListener = new VideoLaunchAdapter(this);
    }

    /**
     * 设置视频广告回调
     *
     * @param mControllerListener
     */
    public void setAdVideoControllerListener(
            AdVideoControllerListener mControllerListener) {
        this.mControllerListener = mControllerListener;
    }

    /**
     * 展示视频广告
     */
    public void showVideo() {

        if (!(mContext instanceof Activity)) {
            LogUtil.addErrorLog("context must instanceof Activity");
        } else if (((Activity) mContext).isFinishing()) {
            LogUtil.addErrorLog("context instanceof Activity is finishing");
        } else {
            dialog = new VideoDialog(mContext, mAdMateriadl);
            // With setCancelable(false), the back key cannot dismiss the video dialog.
            dialog.setCancelable(false);
            dialog.setAdTrackListener(mAdVideoTrackListener);
            dialog.setAdOnTouchListener(new VideoTouchListener(this));
            dialog.setAdVideoLaunchListener(mAdLaunchListener);
            dialog.show();
            // beginShowTime is taken after show, and VideoTouchListener uses it to compute dts.
            beginShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Does nothing for video ads.
     */
    protected void parse() {
    }


    /**
     * Does nothing for video ads.
     */
    protected void resume() {
    }

    /**
     * 运行停止
     */
    @Override
    public void stop() {
        LogUtil.addLog("video stop");
        // Only a dialog that is showing is stopped and dismissed; a dialog that exists but is not
        // showing keeps its reference.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.stopTimer();
                dialog.dismiss();
                dialog = null;
            }
        }
        // super.stop runs in every case, after any showing dialog has been dismissed.
        super.stop();
    }

    /**
     * 广告点击处理
     *
     * @param url 点击跳转地址
     */
    final void onClickVideo(String url) {
        // url must not be null, because length() is called before any check. An empty URL or a
        // missing context returns without opening anything.
        if (url.length() <= 0 || mContext == null) {
            return;
        }

        try {
            if (mData.isOpenSys()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
                if (mAdVideoTrackListener != null) {
                    mAdVideoTrackListener.onVideoOpenLandingPage();
                }
            } else {
                Uri uri = Uri.parse(url);
                // The launch listener is registered with LibWebView, and a new
                // LandingPageTrackListener with code 104 is created on every click.
                LibWebView.setVideoListener(mAdLaunchListener);
                LibWebView.setLandingPageListener(new LandingPageTrackListener(this, 104));
                LibWebView.setAdEntity(mData);
                Intent intent = new Intent();
                intent.putExtra("isaXdXcXhXiXnXa", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("browserurl", url);
                bundle.putBoolean("istransparent", mAdMateriadl.isTrans());
                if (mDownloadTrack != null) {
                    bundle.putString("downloadtrack", mDownloadTrack);
                }
                intent.putExtras(bundle);
                intent.setClass(mContext, LibWebView.class);
                mContext.startActivity(intent);
                if (mAdVideoTrackListener != null) {
                    mAdVideoTrackListener.onVideoOpenLandingPage();
                }
            }

        } catch (Exception e) {
            // There is no fallback intent here: any failure is only logged, and no landing-page
            // track is sent.
            LogUtil.addErrorLog("video onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
        }
    }

    /**
     * 重置数据
     */
    private void resetData() {
        mData = null;
    }


}
