/*
 * Runs a banner ad. At construction it puts banner run content and a message handler into the run
 * thread it inherits, adds a centred content view to the AdView, and attaches helper listeners,
 * each built around this controller. The refresh time and five state flags decide whether resume
 * reposts the run thread's runnable: it reposts only when refresh is not -1 and no landing-page,
 * expand, resize, video or hidden state is set. resetData clears those flags. onClickBanner opens
 * the target URL in the system browser or in LibWebView and reports the open to the track
 * listener.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.ycm.android.ads.api.AdView;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerControllerListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerTrackListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.solrelia.module.lib.ycm.android.ads.listener.AdWebOldSdkListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.views.AdContentView;

public class AdBannerController extends AdBaseController {

	/**
	 * banner监听器
	 */
	AdBannerControllerListener mControllerListener;
	/**
	 * 最小刷新时间
	 */
	private final int minDelay = 20;
	private AdView mAdView;
	/**
	 * 用户刷新时间
	 */
	int userRefreshTime = 0;
	/**
	 * 内容视图
	 */
	AdContentView mContentView;
	/**
	 * The content view gets this same instance in initBanner, so clicks from the view and from
	 * onClickBanner report through one tracker.
	 */
	protected AdBannerTrackListener mAdBannerTrackListener;
	private AdWebViewLoadedListener mWebViewLoadedListener;
	private AdOnTouchListener mOnTouchListener;
	private AdWebOldSdkListener mOldSdkListener;
	/**
	 * onClickBanner reads this for the istransparent extra it sends to LibWebView.
	 */
	AdMaterial mAdMateriadl;
	private int aOrientation;
	Handler mBannerHandler;
	OnLandingPageListener onLandingPageListener;
	AdBannerLaunchListener mAdLaunchListener;

	/**
	 * initBanner uses mRunThread and mContext from the base class, so it can only run after super.
	 */
	public AdBannerController(Context context, String siteId, AdView adView) {
		super(context, siteId);
		mAdView = adView;
		initBanner();
	}

	/**
	 * Puts the banner run content and message handler into the inherited thread machinery, adds a
	 * centred content view to the AdView when there is one, and wires every helper listener onto
	 * that view. The 101 given to the landing-page and action adapters is the value the
	 * full-screen controller replaces with 102.
	 */
	private void initBanner() {
		mRunContent = new BannerRunContent(this);
		mRunThread.setRunContent(mRunContent);
		mConHandler = new BannerMessageHandler(this, (byte) 0);
		if (mAdView != null) {
			// 对齐
			mAdView.setGravity(Gravity.CENTER);
		}
		// The content view is made even when mAdView is null, so the listener wiring below still
		// runs; the view just never gets a parent.
		mContentView = new AdContentView(mContext);
		// 中间对齐
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (mAdView != null) {
			mAdView.addView(mContentView, layoutParams);
		}
		mAdBannerTrackListener = new BannerTrackAdapter(this);
		mWebViewLoadedListener = new BannerLoadedListener(this);
		mOnTouchListener = new BannerTouchListener(this);
		mOldSdkListener = new BannerWebListener(this);
		mAdLaunchListener = new BannerLaunchAdapter(this);
		onLandingPageListener = new LandingPageTrackListener(this,
				101);
		mContentView.setAdTrackListener(mAdBannerTrackListener);
		mContentView.setAdWebViewLoadedListener(mWebViewLoadedListener);
		mContentView.setAdOnTouchListener(mOnTouchListener);
		mContentView.setOnActionListener(new BannerActionAdapter(this, 101));
		mContentView.setAdLaunchListener(mAdLaunchListener);
		mContentView.setAdWebOldSdkListener(mOldSdkListener);
		mContentView
				.SetBrowserShareListener(onLandingPageListener);
		mBannerHandler = new BannerSensorHandler(this);
		
	}

	/**
	 * banner监听器
	 * 
	 * @param listener
	 *            AdBannercontrollerListener
	 */
	public void setAdBannerControllerListener(AdBannerControllerListener listener) {
		this.mControllerListener = listener;
	}

	/**
	 * @param time
	 *            刷新时间 1.当time == -1 表示无刷新 2.当time < 20 时按20处理
	 */
	public void setRefreshTime(int time) {
		// 无刷新
		userRefreshTime = time;
		// -1 is stored unchanged and turns off refreshing in resume. Any other value below 20
		// becomes 20, e.g. 5 → 20, 0 → 20, -3 → 20, while 30 stays 30.
		if (time == -1) {
			return;
		}
		// 时间小于20s
		if (time < minDelay) {
			userRefreshTime = minDelay;
		}
	}

	/**
	 * With isOpenSys it sends an ACTION_VIEW intent for the URL. Otherwise it stores the launch
	 * listener, landing-page listener and ad entity through LibWebView's static setters, then
	 * starts LibWebView with the URL, the transparency flag and, when present, the download track.
	 * onBannerOpenLandingPage is reported only after a start call returns.
	 */
	final void onClickBanner(String targetUrl) {
		// banner的默认动作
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
				if (mAdBannerTrackListener != null) {
					mAdBannerTrackListener.onBannerOpenLandingPage();
				}
			} else {
				// These static values are set before startActivity so they are in place when the
				// browser is launched.
				LibWebView.setBannerListener(mAdLaunchListener);
				LibWebView.setLandingPageListener(onLandingPageListener);
				LibWebView.setAdEntity(mData);
				Intent intent = new Intent();
				intent.putExtra("isaXdXcXhXiXnXa", true);
				// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an
				// Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle bundle = new Bundle();
				bundle.putString("browserurl", targetUrl);
				bundle.putBoolean("istransparent", mAdMateriadl.isTrans());
				if (mDownloadTrack != null) {
					bundle.putString("downloadtrack", mDownloadTrack);
				}
				intent.putExtras(bundle);
				intent.setClass(mContext, LibWebView.class);
				mContext.startActivity(intent);
				// 跳转到app内置浏览器统计
				if (mAdBannerTrackListener != null) {
					mAdBannerTrackListener.onBannerOpenLandingPage();
				}
			}
		} catch (Exception e) {
			// Any failure above, including having no activity to handle the intent, ends up here
			// and retries in the system browser, this time with FLAG_ACTIVITY_NEW_TASK.
			LogUtil.addErrorLog("banner onClick targetUrl is error or AdBrowserView is not in AdBrowserView");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Uri content_url = Uri.parse(targetUrl);
			intent.setData(content_url);
			try {
				mContext.startActivity(intent);
			} catch (Exception ex) {
				LogUtil.addErrorLog("banner onClick landing page could not be opened");
				// If the fallback fails as well, nothing is tracked.
				return;
			}
			// 跳转到系统浏览器统计
			if (mAdBannerTrackListener != null) {
				mAdBannerTrackListener.onBannerOpenLandingPage();
			}
		}
	}

	/**
	 * Clears all five flags that resume checks and ends the content view's blow state, so the next
	 * resume can repost unless refresh is -1.
	 */
	final void resetData() {
		isLandingPageParse = false;
		isExpandParse = false;
		isResizeParse = false;
		isPalyVideoParse = false;
		isHiddenParse = false;
		 if (mContentView != null) {
			 mContentView.endblow();
	   }
	}

	/**
	 * While set, resume will not repost until visibileResume clears it.
	 */
	public final void visibileParse() {
		LogUtil.addLog("visibileParse");
		isHiddenParse = true;
	}

	/**
	 * resume still does nothing if any other flag is set or refresh is -1.
	 */
	public final void visibileResume() {
		LogUtil.addLog("visibileResume");
		isHiddenParse = false;
		resume();
	}

	public final void resume() {
		// The log prints six booleans in the order refresh on, landing page, expand, video,
		// resize, hidden; "truefalsefalsefalsefalsefalse" means the repost below goes ahead.
		LogUtil.addLog(String.valueOf(userRefreshTime != -1) + String.valueOf(isLandingPageParse)
				+ String.valueOf(isExpandParse) + String.valueOf(isPalyVideoParse) + String.valueOf(isResizeParse) + String.valueOf(isHiddenParse));
		if (userRefreshTime != -1 && !isLandingPageParse && !isExpandParse && !isResizeParse && !isPalyVideoParse && !isHiddenParse) {
			if (mRunThread != null) {
				mRunThread.postRunable();
			}
		}
	}
}
