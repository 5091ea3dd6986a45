/*
 * Runs a full-screen ad. At construction it puts full-screen run content, a message handler and
 * listener adapters into the base controller's machinery. showFs then builds an FsDialog in the
 * host Activity from the ad material, the countdown, the orientation and those listeners. stop
 * dismisses a showing dialog before the base stop runs. onClickFs opens the target URL in the
 * system browser or in LibWebView and reports the open through mAdFsTrackListener.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsControllerListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsTrackListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.views.FsDialog;

public class AdFsController extends AdBaseController {

	
	public AdFsController(Context context, String siteid) {
		super(context, siteid);
		initFs();
	}

	/**
	 * Matches the banner setup but passes 102 where the banner passes 101 to the action and
	 * landing-page adapters. Every adapter is given this controller.
	 */
	private void initFs() {
		mRunContent = new FsRequestRunnable(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new FsMessageHandler(this, (byte) 0);
		mAdFsTrackListener = new FsTrackListener(this);
		mOnActionListener = new FsActionListener(this, 102);
		mAdFsLaunchListener = new FsLaunchListener(this);
		onLandingPageListener = new LandingPageTrackListener(this,
				102);
	}
	
	AdFsControllerListener mControllerListener;
	AdFsTrackListener mAdFsTrackListener;
	private OnActionListener mOnActionListener;
	OnLandingPageListener onLandingPageListener;
	private AdFsLaunchListener mAdFsLaunchListener;
	/**
	 * Replaced on each showFs call, so stop only touches the most recent dialog.
	 */
	FsDialog dialog;
	AdMaterial mAdMateriadl;
	
	@Override
	public void start() {
		super.start();
	}

	protected void parse() {
	}
	
	/**
	 * Stops the dialog's timer before dismissing it, only if it is showing, then runs the base
	 * stop.
	 */
	@Override
	public void stop() {
		LogUtil.addLog("fs stop");
		if (dialog != null && dialog.isShowing()) {
			dialog.stopTimer();
			dialog.dismiss();
		}
		super.stop();
	}

	protected void resume() {
	}

	/**
	 * 全屏广告监听器
	 * 
	 * @param listener
	 */
	public void setAdFsControllerListener(AdFsControllerListener listener) {
		this.mControllerListener = listener;
	}

	/**
	 * mContext must be an Activity that is not finishing; otherwise this only logs. The countdown
	 * comes from mData.getRt(): "5" sets 5, "0" or "-2" keeps the dialog's default, and "abc" is
	 * logged and ignored. All listeners are attached before show.
	 */
	public void showFs() {
		// 引用其所在的activity来展示，如果context不是activity就记录错误
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			if (activity.isFinishing()) {
				LogUtil.addErrorLog("mcontext instanceof Activity is finishing");
				return;
			}
			dialog = new FsDialog(mContext, mAdMateriadl);
			if (mData.getRt() != null) {
				try {
					int fsTimeNumber = Integer.valueOf(mData.getRt());
					if (fsTimeNumber > 0) {
						dialog.setTimeNumber(fsTimeNumber);
					}
				} catch (NumberFormatException e) {
					LogUtil.addErrorLog("fs 倒计时时间错误");
				}
			}
			// Not cancelable, so the back key does not cancel the dialog.
			dialog.setCancelable(false);
			dialog.setAdDownloadTrack(mDownloadTrack);
			dialog.setRequestOrientation(requestScreenOrientation, requestScreenWidth, requestScreenHeight);
			dialog.setAdWebViewLoadedListener(new FsLoadedListener(this));
			dialog.setAdOnTouchListener(new FsTouchListener(this));
			dialog.setAdTrackListener(mAdFsTrackListener);
			dialog.setOnActionListener(mOnActionListener);
			dialog.setAdWebOldSdkListener(new FsWebListener(this));
			dialog.setAdFsLaunchListener(mAdFsLaunchListener);
			dialog.SetBrowserShareListener(
					onLandingPageListener);
			if (mData != null) {
				dialog.setMdata(mData);
			}
			dialog.show();
		} else {
			LogUtil.addErrorLog("context must instanceof Activity");
		}
	}

	/**
	 * Routes like the banner click: the system browser when isOpenSys is set, otherwise LibWebView
	 * once its static listeners and ad entity are set. Unlike the banner, a failure is only
	 * logged, with no fallback and no tracking call.
	 */
	final void onClickFs(String targetUrl) {
		// 直接跳转到落地页
				if (targetUrl.length() <= 0) {
					return;
				}
				if (mContext == null) {
					return;
				}
				try {
					if (mData.isOpenSys()) {
						Intent intent = new Intent();
						// 使用系统浏览器
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(targetUrl);
						intent.setData(content_url);
						mContext.startActivity(intent);
						// 跳转到系统浏览器统计
						if (mAdFsTrackListener != null) {
							mAdFsTrackListener.onFsOpenLadingPage();
						}
					} else {
						Uri content_url = Uri.parse(targetUrl);
						LibWebView.setFsListener(mAdFsLaunchListener);
						LibWebView.setLandingPageListener(onLandingPageListener);
						LibWebView.setAdEntity(mData);
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Bundle bundle = new Bundle();
						bundle.putString("browserurl", targetUrl);
						bundle.putBoolean("istransparent", mAdMateriadl.isTrans());
						if (mDownloadTrack != null) {
							bundle.putString("downloadtrack", mDownloadTrack);
						}
						intent.putExtras(bundle);
						intent.putExtra("isaXdXcXhXiXnXa", true);
						intent.setClass(mContext, LibWebView.class);
						mContext.startActivity(intent);
						// 跳转到app内置浏览器统计
						if (mAdFsTrackListener != null) {
							mAdFsTrackListener.onFsOpenLadingPage();
						}
					}
				} catch (Exception e) {
					LogUtil.addErrorLog("fs onClick targetUrl is error  or AdBrowserView is not in AdBrowserView");
				}
	}
	

}
