/*
 * Drives interstitial ads. The constructor installs an ItstRequestRunnable as the inherited run
 * thread's run content and an ItstMessageHandler as the handler, along with the track and
 * landing-page listeners. Once material is stored in mAdMateriadl, showItst builds an ItstDialog,
 * attaches the track, action, touch, web-load, launch and share listeners, and shows it.
 * onClickItst opens a click URL in the system browser or in LibWebView and then sends the
 * landing-page track. The mData entity and mDownloadTrack string from the base controller are used
 * by both the dialog and the click path.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdItstControllerListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdItstTrackListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.views.ItstDialog;

public class AdItstController extends AdBaseController {
    /**
     * Created once in initItst with code 103. It is given to the dialog as its share listener and
     * to LibWebView as its landing-page listener, so both paths report through the same object.
     */
    OnLandingPageListener onLandingPageListener;
    /**
     * 插播广告回调
     */
    AdItstControllerListener mControllerListener;
    /**
     * 插播广告数据缓存
     */
    AdMaterial mAdMateriadl;
    /**
     * 插播视图
     */
    ItstDialog dialog;
    /**
     * 插播广告监控
     */
    protected AdItstTrackListener mAdItstTrackListener;


    /**
     * 插播广告轮播逻辑工具
     *
     * @param context
     * @param adspaceid
     */
    public AdItstController(Context context, String adspaceid) {
        super(context, adspaceid);
        initItst();
    }

    private void initItst() {
        // The run thread executes this run content, so later requests go through the interstitial
        // request logic.
        mRunContent = new ItstRequestRunnable(this);
        mRunThread.setRunContent(mRunContent);
        mConHandler = new ItstMessageHandler(this, (byte) 0);
        mAdItstTrackListener = new ItstTrackListener(this);
        // A single landing-page listener is kept in a field, unlike the video controller, which
        // builds a new one on each click.
        onLandingPageListener = new LandingPageTrackListener(this, 103);
    }

    /**
     * 设置插播轮播监听器
     *
     * @param mControllerListener
     */
    public void setAdItstControllerListener(AdItstControllerListener mControllerListener) {
        this.mControllerListener = mControllerListener;
    }

    /**
     * 展示插播广告数据
     */
    public void showItst() {
        // A dialog needs an Activity window. A non-Activity context, or an Activity that is
        // already finishing, only logs an error and shows nothing, and the dialog field keeps its
        // old value.
        if (!(mContext instanceof Activity)) {
            LogUtil.addErrorLog("context must instanceof Activity");
        } else if (((Activity) mContext).isFinishing()) {
            LogUtil.addErrorLog("context instanceof Activity is finishing");
        } else {
            // mAdMateriadl should already hold received material. Each call builds a new dialog
            // and replaces the earlier reference.
            dialog = new ItstDialog(mContext, mAdMateriadl);
            dialog.setAdDownloadTrack(mDownloadTrack);
            dialog.setRequestOrientation(requestScreenOrientation, requestScreenWidth, requestScreenHeight);
            //AdTrackListener
            dialog.setAdTrackListener(mAdItstTrackListener);
            //AdOnActionListener
            dialog.setOnActionListener(new ItstActionListener(this, 103));
            //AdOnTouchListener
            dialog.setAdOnTouchListener(new ItstTouchListener(this));
            //WebView是否加载完成
            dialog.setAdWebViewLoadedListener(new ItstWebLoadedListener(this));
            //WebView是否加载完成oldSdk
            dialog.setAdWebOldSdkListener(new AdItstWebListener(this));
            //AdItstLaunchListener
            dialog.setAdItstLaunchListener(new ItstLaunchListener(this));
            dialog.SetBrowserShareListener(onLandingPageListener);

            // mData is passed only when present, so a dialog shown before any ad data exists gets
            // none.
            if (mData != null) {
                dialog.setMdata(mData);
            }
            dialog.show();
        }
    }

    /**
     * 广告点击处理
     *
     * @param url 点击跳转地址
     */
    final void onClickItst(String url) {
        // url must not be null, because length() is called before any check. An empty URL or a
        // missing context returns without opening anything or sending a track.
        if (url.length() <= 0 || mContext == null) {
            return;
        }
        try {
            // isOpenSys chooses the route: true hands the URL to whatever app handles ACTION_VIEW,
            // and false opens the LibWebView activity.
            if (mData.isOpenSys()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
                if (mAdItstTrackListener != null) {
                    mAdItstTrackListener.onItstOpenLandingPage();
                }
            } else {
                // LibWebView receives its listener and ad entity through static setters, so both
                // must be set before startActivity launches it.
                LibWebView.setLandingPageListener(onLandingPageListener);
                LibWebView.setAdEntity(mData);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.putExtra("isaXdXcXhXiXnXa", true);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                bundle.putString("browserurl", url);
                // istransparent comes from the stored material, and downloadtrack is added only
                // when the base controller holds one.
                bundle.putBoolean("istransparent", mAdMateriadl.isTrans());
                if (mDownloadTrack != null) {
                    bundle.putString("downloadtrack", mDownloadTrack);
                }
                intent.putExtras(bundle);
                intent.setClass(mContext, LibWebView.class);
                mContext.startActivity(intent);
                // The landing-page track is sent only after startActivity returns without
                // throwing.
                if (mAdItstTrackListener != null) {
                    mAdItstTrackListener.onItstOpenLandingPage();
                }
            }

        } catch (Exception e) {
            // Any exception from either path falls back to an ACTION_VIEW intent, and the
            // landing-page track is sent if that intent opens.
            LogUtil.addErrorLog("itst onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                mContext.startActivity(intent);
                if (mAdItstTrackListener != null) {
                    mAdItstTrackListener.onItstOpenLandingPage();
                }
            } catch (Exception ex) {
                LogUtil.addErrorLog("itst onClick no activity can open targetUrl");
            }
        }

    }

    /**
     * 重置数据
     */
    private void resetData() {
        mData = null;
    }


}
