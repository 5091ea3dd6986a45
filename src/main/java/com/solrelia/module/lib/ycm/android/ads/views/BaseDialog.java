package com.solrelia.module.lib.ycm.android.ads.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.solrelia.module.lib.ycm.android.ads.base.AdEntity;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;

/**
 * Common state of the interstitial and full-screen dialogs.
 */
public class BaseDialog extends Dialog {
	Context mContext;
	AdMaterial mAdMaterial;
	AdWebView mWebView;
	int mScreenWidth, mScreenHeight;
	int mRequestOrientation, mRequestScreenWidth, mRequestScreenHeight;
	/**
	 * The activity's requested orientation when the dialog was built, restored on dismiss.
	 */
	int mContextOrientation;
	WindowManager.LayoutParams oldWinLayoutParam;
	DisplayMetrics mDisplay;

	public BaseDialog(Context context, AdMaterial adMaterial) {
		super(context);
		mContext = context;
		mAdMaterial = adMaterial;
		mDisplay = context.getResources().getDisplayMetrics();
		if (context instanceof Activity) {
			mContextOrientation = ((Activity) context).getRequestedOrientation();
			setOwnerActivity((Activity) context);
		}
	}

	public void setMdata(AdEntity entity) {
		if (mWebView != null) {
			mWebView.setmData(entity);
		}
	}
}
