/*
 * Shows a full-screen dialog that loads an ad's HTML into an AdWebView, with a countdown label in
 * the top right corner. Callers set the listeners, the requested orientation and screen size, and
 * the countdown length before the dialog is created. onCreate reads these values to size the
 * window, size and scale the web view, and build the FsDialogCountdownTimer. Sensor and SDK-info
 * calls reach the web view through FsDialogHandler, and blowing input comes from a RecordThread.
 * dismiss tears all of this down and restores the window attributes and orientation that onCreate
 * changed.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrelia.module.lib.ycm.android.ads.base.AdCountdownTimer;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.base.RecordThread;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsTrackListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.solrelia.module.lib.ycm.android.ads.listener.AdWebOldSdkListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.util.Locale;

public class FsDialog extends BaseDialog {
	/**
	 * 吹气相关字段
	 */
	private RecordThread recordThread;
	
	/**
	 * 计时器时间
	 */
	int mNumber = 5; 
	AdCountdownTimer countDowntimer;
	TextView mTxtTimer;
	private RelativeLayout mLayout;
	private RelativeLayout.LayoutParams params;
	private int layoutWidth, layoutHeight;
	/**
	 * 信息监听
	 */
	AdFsTrackListener mTrackListener;
	AdWebViewLoadedListener mAdWebLoadedListener;
	AdOnTouchListener mAdOnTouchListener;	 // 监听webview的点击事件
	private AdFsLaunchListener mAdFsLaunchListener;
	
	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that created the dialog.
	 */
	private Handler fsHandler = new FsDialogHandler(this);
	
	public FsDialog(Context context, AdMaterial mat) {
		super(context, mat);
		
		mWebView = new AdWebView(context);
	}
	/**
	 * 设置WebView的加载监听器AdWebViewLoadedListener
	 */
	public void setAdWebViewLoadedListener(AdWebViewLoadedListener loadedListener){
		mAdWebLoadedListener = loadedListener;
	}

	/**
	 * 设置ontouch事件监听器
	 */
	public void setAdOnTouchListener(AdOnTouchListener tl){
		mAdOnTouchListener = tl;
	}
	/**
	 * 设置广告追踪事件的监听器
	 */
	public void setAdTrackListener(AdFsTrackListener tl){
		mTrackListener = tl;
	}
	
	/**
	 * 设置老sdk的相关广告接口监听器
	 */
	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		// The web view is created in the constructor and set to null by dismiss, so this and the
		// other forwarding setters do nothing after dismiss.
		if(mWebView!=null){
			mWebView.setAdWebOldSdkListener(listener);		
		}
	}
	/***
	 * 设置分享接口方法的监听器
	 */
	public void SetBrowserShareListener(OnLandingPageListener listener){
		if(mWebView!=null){
			mWebView.SetBrowserShareListener(listener);
		}
	}
	public void setAdDownloadTrack(String url){
		if(mWebView!=null &&  url!=null){
			mWebView.setmDownloadTrack(url);
		}
	}
	/**
	 * 设置动作回调监听器
	 */
	public void setOnActionListener(OnActionListener listener){
		if(mWebView!=null){
			mWebView.setOnActionListener(listener);
		}
	}
	public void setAdFsLaunchListener(AdFsLaunchListener fsListener){
		mAdFsLaunchListener = fsListener;
	}
	/**
	 * These values are only read in onCreate, so they take effect only when set before the dialog
	 * is first shown.
	 */
	public void setRequestOrientation(int requestOrientation, int requestScreenWidth, int requestScreenHeight) {
		mRequestOrientation = requestOrientation;
		mRequestScreenWidth = requestScreenWidth;
		mRequestScreenHeight = requestScreenHeight;
	}
	
	/**
	 * 开启传感器
	 */
	public void openSensor(){
		if(mWebView!=null)mWebView.openSensor();
	}
	
	/**
	 * 关闭传感器
	 */
	public void closeSensor(){
		if(mWebView!=null)mWebView.closeSensor();
	}
	
	/**
	 * sendEmptyMessage(0)---loadSupportSensor()
	 */
	public void loadSupportSensor(){
		if(fsHandler!=null){
			// Posting defers the web view call to the handler's thread; message 0 means
			// loadSupportSensor and message 1 means loadSdkInfo.
			fsHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * sendEmptyMessage(1)---loadSdkInfo()
	 */
	public void loadSdkInfo(){
		if(fsHandler!=null){
			fsHandler.sendEmptyMessage(1);
		}
	}
	
	
	/**
	 * 吹气功能
	 */
	public void startblow(){
		// One RecordThread is reused across calls until endblow drops it; its messages go to an
		// FsDialogMessageHandler bound to this dialog.
		if(recordThread == null){
			recordThread = new RecordThread(new FsDialogMessageHandler(this));
		}
		recordThread.startBlow();
	}
	
	/**
	 * 关闭吹气
	 */
	public void endblow(){
		if(recordThread != null){
			recordThread.stopBlow();
			recordThread = null;
		}
	}
	/**
	 * 分享点击
	 */
	public void onShareClicked(){
		if(mWebView !=null)mWebView.onShareClicked();
	}
	
	/**
	 * The countdown length is fixed from mNumber when onCreate builds the timer, so changes after
	 * that do not affect it.
	 */
	public void setTimeNumber(int num){
		mNumber = num;
	}
	
	/** 停止计时器 **/
	public void stopTimer() {
		if (countDowntimer != null) {
			countDowntimer.cancel();
			countDowntimer = null;
		}
	}
	
	/** 
	 * 暂停倒计时
	 **/
	public void parseTimer(){
		if(countDowntimer!=null){
			LogUtil.addLog("fs parse");
			countDowntimer.pause();
		}
	}
	
	/** 
	 * 继续倒计时
	 **/
	public void resumeTimer(){
		if(countDowntimer!=null){
			LogUtil.addLog("fs resume");
			countDowntimer.resume();
		}
	}
	
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ColorDrawable cd = new ColorDrawable(0xff000000);
		getWindow().setBackgroundDrawable(cd);
		
		if (countDowntimer == null) {
			// Counts mNumber seconds in one-second ticks; the default of 5 gives 5000 ms.
			countDowntimer = new FsDialogCountdownTimer(this, mNumber * 1000, 1000L);
		}
		
		// Orientation is forced only for an Activity context that Utils.isUserAllowOrientation
		// accepts; any other requested value leaves it unchanged.
		if (mContext instanceof Activity && Utils.isUserAllowOrientation(mContext)) {
			if (mRequestOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				//设置为横向
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			} else if (mRequestOrientation == Configuration.ORIENTATION_PORTRAIT) {
				//切换为竖向
				((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		
		// 以下解决 全屏显示问题
		Rect frame = new Rect();
		if (mContext instanceof Activity) {
			((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		}else{
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		}
		mScreenWidth = mRequestScreenWidth;
		// Subtracts the top of the visible frame, the area above the app content; a requested
		// height of 1920 with frame.top 63 gives 1857.
		mScreenHeight = mRequestScreenHeight - frame.top;
		
		mLayout = new RelativeLayout(mContext);
		mLayout.setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight));
		setContentView(mLayout);
        
        // 控制设置弹出式的对话框的大小
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The original window attributes are copied before the dim amount is cleared, so dismiss
		// can put them back.
		oldWinLayoutParam = new WindowManager.LayoutParams();
		oldWinLayoutParam.copyFrom(lp);
        lp.dimAmount = 0.0f;
        dialogWindow.setAttributes(lp);
        dialogWindow.setLayout(mScreenWidth, mScreenHeight);
        if (mWebView == null) {
        	mWebView = new AdWebView(mContext);        	
        }
        //关闭硬件加速
        if(Integer.valueOf(Build.VERSION.SDK)>=Build.VERSION_CODES.HONEYCOMB){
        	try {
        		mWebView.getClass()
        		.getMethod("setLayerType", int.class, Paint.class)
        		.invoke(mWebView, View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class), null);
        	} catch (Exception e) { } 
        }

        
        if (mAdMaterial != null) {
        	if (mAdMaterial.isTrans()) {
				mWebView.setBackgroundColor(0x00000000);
        	}
			mWebView.setIssupportMraid(mAdMaterial.isMraid());
			mWebView.setIsTransparent(mAdMaterial.isTrans());
        }
 
        int scale = setParams();
		try {
			// The percentage scale from setParams is applied only below KitKat.
			if (Integer.valueOf(Build.VERSION.SDK) < Build.VERSION_CODES.KITKAT) {   //4.4以下才设置初始缩放
				mWebView.setInitialScale(scale);	//webview 初始的scale缩放
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

         
        mWebView.setLoaded(false);	//最开始先把装载状态置为false
        
        params = new RelativeLayout.LayoutParams(
        		mScreenWidth, mScreenHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);//将WebView放在屏幕中心
		mWebView.setLayoutParams(params);
		mWebView.setWebViewClient(new FsDialogWebClient(this));
		
		mWebView.setOnTouchListener(new FsDialogTouchListener(this));
	
		
		mLayout.addView(mWebView);
		
		mTxtTimer = new TextView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);//将计时放在屏幕右侧
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);//将计时放在屏幕上
		mTxtTimer.setBackgroundColor(0xff000000);
		mTxtTimer.getBackground().setAlpha(0x50);
		mTxtTimer.setLayoutParams(params);
		mTxtTimer.setTextColor(0xffffffff);
		// With mNumber 5 the label reads " 广告剩余 5 秒 ".
		mTxtTimer.setText(" 广告剩余 ");
		mTxtTimer.append(mNumber + "");
		mTxtTimer.append(" 秒 ");
		
		mLayout.addView(mTxtTimer);	
		
		String data = mAdMaterial.getcHtmlData();
		String enc = "utf-8";
		// With a null base URL the HTML loads as about:blank, so relative links in it have no base
		// to resolve against.
		mWebView.loadDataWithBaseURL(null, data, "text/html", enc, null);	
	}
 
	/**
	 * Fits the ad's declared size into the screen area while keeping its aspect ratio, and returns
	 * the web view scale in percent, or 1 when the width or height is missing or zero. A 540x960
	 * ad on a 1080x2000 area stays 1080x1920 and returns 200. On a 1080x1857 area the height
	 * clamps to 1857 and the width becomes 1857*540/960 = 1044.
	 */
	private int setParams() {
		int actualWidth = 0;
		int actualHeight = 0;
		if(mAdMaterial.getcWidth()!=null && mAdMaterial.getcWidth().length()>0)
			actualWidth = Integer.valueOf(mAdMaterial.getcWidth());
		if(mAdMaterial.getcHeight()!=null && mAdMaterial.getcHeight().length()>0)
			actualHeight = Integer.valueOf(mAdMaterial.getcHeight());
		if (actualWidth != 0 && actualHeight != 0) {
			int finalWidth = mScreenWidth;
			int finalHeight = (mScreenWidth * actualHeight) / actualWidth;
			
			if(finalWidth > mScreenWidth){
				finalWidth = mScreenWidth;
			}
			if(finalHeight > mScreenHeight){
				finalHeight = mScreenHeight;
			}
			layoutWidth = finalWidth;
			layoutHeight = finalHeight;
			// If the height derived from the width fits, the height follows the width; otherwise
			// the width is recomputed from the clamped height.
			if ((finalWidth * actualHeight) / actualWidth < finalHeight) {
				layoutHeight = (finalWidth * actualHeight) / actualWidth;
			}else{
				layoutWidth = (finalHeight * actualWidth) / actualHeight;
			}

			int s = 100;
			try{
				//计算收缩比例
				double d = (double) layoutWidth / actualWidth;	
				// Locale.US keeps the dot as the decimal separator so Double.valueOf can read the
				// ratio, which is rounded to two decimals before becoming a whole percent.
				String s_d = String.format(Locale.US, "%.2f", d);
				double total = Double.valueOf(s_d) * 100;
				s = (int) total;
			}catch(NumberFormatException e){
				LogUtil.addErrorLog("scale error =" + e.getMessage());
			}
			
			return s;
		}
		return 1;		
	}
	@Override
	public void onDetachedFromWindow() {
		// The timer is stopped first so it cannot tick after detach. The custom close is reported
		// only while mNumber is still positive.
		stopTimer();
		if (mNumber > 0 && mTrackListener != null) {
			mTrackListener.onFsCustomClose();
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	public void dismiss() {
		// Blow recording stops and the web view is destroyed before the window attributes and
		// orientation are restored. fsFinish is then sent just before the base dismiss.
		endblow();
		mLayout.removeAllViews();
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	 
		if (oldWinLayoutParam != null) {
			getWindow().setAttributes(oldWinLayoutParam);
		}
		
		  // 恢复原来的横屏、竖屏
		if (null != mContext && mContext instanceof Activity) {
			((Activity) mContext).setRequestedOrientation(mContextOrientation);
		}
		if(mAdFsLaunchListener != null) {
			mAdFsLaunchListener.fsFinish();
		}
		super.dismiss();
	}
}
