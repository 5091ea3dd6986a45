/*
 * Hosts an ad inside a RelativeLayout: a centered AdWebView sized to the material's aspect ratio,
 * plus a dimmed confirm overlay of the same size that stays hidden until a touch lands outside the
 * configured click area. setContent is the entry point: it reads the material's design size, then
 * initWebView sizes and scales the web view through setParams, the HTML is loaded and the
 * animation started. It then installs a touch listener that feeds onAdTouchEvent with a rectangle
 * from calcBtnClickArea. Most setters only forward listeners and data to the web view, and
 * startblow and endblow manage a RecordThread between them.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.ycm.android.ads.animations.AnimationManager;
import com.solrelia.module.lib.ycm.android.ads.base.AdEntity;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.base.RecordThread;
import com.solrelia.module.lib.ycm.android.ads.common.AdManager;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerTrackListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.solrelia.module.lib.ycm.android.ads.listener.AdWebOldSdkListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;
import com.solrelia.module.lib.ycm.android.ads.util.EnumUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;

public final class AdContentView extends RelativeLayout {

	private Context mContext;
	AdWebView mWebView;
	RelativeLayout mConfirmLayout;
	ImageView mConfirmButton;
	/**
	 * Fraction of the ad's layout height used as the confirm button's height; see initWebView.
	 */
	private float mConfirmButtonH = 0.7f;
	AdBannerTrackListener mBannerTrackListener;
	AdOnTouchListener mBannerTouchListener;
	private int sw, sh;
	private DisplayMetrics mDisplatMetrics;
	/**
	 * Design size of the ad creative, 640x100 unless setContent reads numeric values from the
	 * material; parent sizes of zero or less mean unconstrained.
	 */
	private int parentWidth, parentHeight, dWidth = 640, dHeight = 100;
	private int layoutWidth, layoutHeight;
	private RecordThread recordThread;
	private Method MethodsetLayerType;

	public AdContentView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	/**
	 * Builds the child views once, from the constructor; the web view starts at 0x0 and only gets
	 * its real size in initWebView.
	 */
	public void initView() {
		mDisplatMetrics = mContext.getResources().getDisplayMetrics();

		mWebView = new AdWebView(mContext);
		mWebView.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));

		addView(mWebView);
		mConfirmLayout = new RelativeLayout(mContext);
		mConfirmLayout.setBackgroundColor(Color.BLACK);
		// Alpha 80 of 255 makes the black overlay translucent over the ad.
		mConfirmLayout.getBackground().setAlpha(80);
		mConfirmButton = new ImageView(mContext);
		Bitmap bm = Utils.loadAssetsBitmap(mContext, "ycm_btnconfirm.png");
		// If the bitmap helper returns null, the image is decoded again from an asset stream,
		// which is closed in finally even when decoding throws.
		if (bm == null) {
			InputStream is = LibUtilTool.openAsset(mContext, "ycm_btnconfirm.png");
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
		mConfirmButton.setImageBitmap(bm);
		mConfirmButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mConfirmLayout.addView(mConfirmButton);
		mConfirmLayout.setVisibility(View.GONE);
		addView(mConfirmLayout);
		// The button is not clickable, so touches fall through to the overlay's
		// ConfirmLayoutTouchListener.
		mConfirmButton.setClickable(false);
		mConfirmLayout.setOnTouchListener(new ConfirmLayoutTouchListener(this));
		try {
			// setLayerType is looked up by reflection only when AdManager allows hardware and the
			// API is Honeycomb or later; if the lookup fails the field stays null and initWebView
			// skips the call.
			if (AdManager.isCanHardWare && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				MethodsetLayerType = mWebView.getClass().getMethod("setLayerType",
						new Class[] { Integer.TYPE, Paint.class });
		} catch (NoSuchMethodException e) {

		}
	}

	/**
	 * Keeps the listener for onAdTouchEvent as well as forwarding it to the web view.
	 */
	public void setAdTrackListener(AdBannerTrackListener listener) {
		mBannerTrackListener = listener;
		if (mWebView != null)
			mWebView.setAdBannerTrackListener(mBannerTrackListener);
	}

	public void setAdOnTouchListener(AdOnTouchListener listener) {
		mBannerTouchListener = listener;
	}

	public void setOnActionListener(OnActionListener listener) {
		if (mWebView != null)
			mWebView.setOnActionListener(listener);
	}

	public void setAdWebViewLoadedListener(AdWebViewLoadedListener listener) {
		if (mWebView != null)
			mWebView.setAdWebLoadedListener(listener);
	}

	public void setAdLaunchListener(AdBannerLaunchListener listener) {
		if (mWebView != null)
			mWebView.setAdBannerLaunchListener(listener);
	}

	public void setAdWebOldSdkListener(AdWebOldSdkListener listener) {
		if (mWebView != null)
			mWebView.setAdWebOldSdkListener(listener);
	}

	/**
	 * A null url is ignored, so the web view keeps any earlier download track.
	 */
	public void setAdDownloadTrack(String url) {
		if (mWebView != null && url != null)
			mWebView.setmDownloadTrack(url);
	}

	public void SetBrowserShareListener(OnLandingPageListener listener) {
		if (mWebView != null)
			mWebView.SetBrowserShareListener(listener);
	}

	public void openSensor() {
		if (mWebView != null)
			mWebView.openSensor();
	}

	public void closeSensor() {
		if (mWebView != null)
			mWebView.closeSensor();
	}

	public void loadSupportSensor() {
		if (mWebView != null)
			mWebView.loadSupportSensor();
	}

	public void setMdata(AdEntity ae) {
		if (mWebView != null)
			mWebView.setmData(ae);
	}

	public void loadSdkInfo() {
		if (mWebView != null)
			mWebView.loadSdkInfo();
	}

	/**
	 * Creates the RecordThread lazily; endblow stops it and drops it, so the next startblow builds
	 * a fresh one.
	 */
	public void startblow() {
		if (recordThread == null)
			recordThread = new RecordThread(new RecordBlowListener(this));
		recordThread.startBlow();
	}

	public void onShareClicked() {
		if (mWebView != null)
			mWebView.onShareClicked();
	}

	public void endblow() {
		if (recordThread != null) {
			recordThread.stopBlow();
			recordThread = null;
		}
	}

	/**
	 * Computes the web view size into layoutWidth and layoutHeight and returns the initial zoom
	 * percentage. In landscape the screen sides are swapped unless AdManager says the layout
	 * follows rotation; the box is clamped to the parent, then shrunk to dWidth:dHeight. Example
	 * with a 640x100 design and a 320x200 parent: 320*100/640=50 is under 200, so the size is
	 * 320x50, and 320/640=0.50 gives scale 50.
	 */
	private int setParams() {
		if (AdManager.isRelateScreenRotate || mDisplatMetrics.widthPixels < mDisplatMetrics.heightPixels) {
			sw = mDisplatMetrics.widthPixels;
			sh = mDisplatMetrics.heightPixels;
		} else {
			sw = mDisplatMetrics.heightPixels;
			sh = mDisplatMetrics.widthPixels;
		}

		int oldWidth = sw;
		int oldHeigth = oldWidth * dHeight / dWidth;

		if (parentWidth > 0)
			oldWidth = parentWidth < sw ? parentWidth : sw;
		if (parentHeight > 0)
			oldHeigth = parentHeight < sh ? parentHeight : sh;
		layoutWidth = oldWidth;
		layoutHeight = oldHeigth;

		// Whichever side is too long for the aspect ratio is cut back, so the result fits inside
		// the clamped box.
		if (oldWidth * dHeight / dWidth < oldHeigth)
			layoutHeight = oldWidth * dHeight / dWidth;
		else {
			layoutWidth = layoutHeight * dWidth / dHeight;
		}

		int scale = 100;
		try {
			double s = layoutWidth / (double) dWidth;
			// Formatting with Locale.US keeps the decimal separator a dot, so Double.valueOf can
			// parse the two-decimal string in any device locale.
			String stmp = String.format(Locale.US, "%.2f", s);
			scale = (int) (Double.valueOf(stmp) * 100);
		} catch (NumberFormatException e) {
			LogUtil.addErrorLog("scale error =" + e.getMessage());
		}
		return scale;
	}

	/**
	 * Non-numeric sizes leave the previous design size in place, a cType of "ht5" in any letter
	 * case takes the HTML5 path, and the touch listener is attached after loading with the
	 * click-area percentages.
	 */
	public void setContent(AdMaterial md, int parentWidth, int parentHeight, int contentPoint_X, int contentPoint_Y,
			int contentWidth, int contentHeigth) {
		try {
			if (md != null) {
				dWidth = Integer.valueOf(md.getcWidth());
				dHeight = Integer.valueOf(md.getcHeight());
			}
		} catch (NumberFormatException e) {
		}
		this.parentWidth = parentWidth;
		this.parentHeight = parentHeight;
		mWebView.setIssupportMraid(md.isMraid());
		mWebView.setIsTransparent(md.isTrans());
		mWebView.setPlacementType(EnumUtil.PLACEMENT_TYPES.inline);
		if (md.getcType().equalsIgnoreCase("ht5"))
			setContent_html5(md.getcHtmlData(), md.getcUrl());
		else
			setContent_image(md.getcHtmlData());
		mWebView.setOnTouchListener(
				new ContentTouchListener(this, md, contentWidth, contentHeigth, contentPoint_X, contentPoint_Y));
	}

	/**
	 * Raw screen coordinates are tested against the rectangle from calcBtnClickArea. Inside, the
	 * in-area callback fires and the touch listener's result is returned; outside, the confirm
	 * overlay is shown, the out-area callback fires and false is returned.
	 */
	final boolean onAdTouchEvent(View v, MotionEvent event, Rect rect) {
		if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
			if (mBannerTrackListener != null)
				mBannerTrackListener.onBannerInAreaClick();
			if (mBannerTouchListener != null)
				return mBannerTouchListener.onTouch(v, event);
		} else {
			mConfirmLayout.setVisibility(View.VISIBLE);
			if (mBannerTrackListener != null)
				mBannerTrackListener.onBannerOutAreaClick();
		}
		return false;
	}

	/**
	 * Turns percentages of the web view size into an on-screen rectangle. Example: a 640x100 web
	 * view at (0,300) with point 10,20 and size 50,60 gives Rect(64,320,384,380).
	 */
	final Rect calcBtnClickArea(int contentPoint_X, int contentPoint_Y, int contentWidth, int contentHeigth) {

		/**
		 * 相对广告这个view 的比例 即把这个矩形按照服务器的比例缩放 将在这个矩形内响应点击处理
		 */
		float tempX = Float.valueOf(contentPoint_X) / 100f;
		float tempY = Float.valueOf(contentPoint_Y) / 100f;
		float tempWidth = Float.valueOf(contentWidth) / 100f;
		float tempHeight = Float.valueOf(contentHeigth) / 100f;

		// Size and position are read at call time, so before layout the size is 0 and the
		// rectangle collapses to its origin.
		int adWidth = mWebView.getWidth();
		int adHeight = mWebView.getHeight();
		int[] location_ad = new int[2];
		mWebView.getLocationOnScreen(location_ad);

		int adX = location_ad[0];
		int adY = location_ad[1];

		int startX = adX + Math.round(adWidth * tempX);
		int startY = adY + Math.round(adHeight * tempY);

		int width = Math.round(adWidth * tempWidth);
		int height = Math.round(adHeight * tempHeight);

		return new Rect(startX, startY, startX + width, startY + height);
	}

	private void initWebView() {
		mWebView.setLoaded(false);
		int scale = setParams(); // scale for webview load ad

		int API = Build.VERSION.SDK_INT;
		try {
			// setInitialScale is applied only below KitKat; from KitKat on only the layout size is
			// set here.
			if (API < Build.VERSION_CODES.KITKAT) {
				LogUtil.addLog("scale = " + scale);
				mWebView.setInitialScale(scale);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		RelativeLayout.LayoutParams wlp = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
		wlp.width = layoutWidth;
		wlp.height = layoutHeight;
		wlp.addRule(RelativeLayout.CENTER_IN_PARENT);

		/**
		 * 每次把WEBVIEW 的位置放到中央并把部分view 隐藏
		 */
		mConfirmLayout.setVisibility(View.GONE);
		// The overlay reuses the web view's LayoutParams object, so it covers exactly the same
		// centered box.
		mConfirmLayout.setLayoutParams(wlp);
		// The button is 0.7 of the ad height tall and twice that wide, e.g. height 100 gives a
		// 140x70 button, right-aligned with a 5px margin.
		int buttonW = (int) (layoutHeight * mConfirmButtonH);
		RelativeLayout.LayoutParams blp = new RelativeLayout.LayoutParams((buttonW << 1), buttonW);
		blp.setMargins(0, 0, 5, 0);
		blp.addRule(RelativeLayout.CENTER_VERTICAL);
		blp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mConfirmButton.setLayoutParams(blp);
		if (MethodsetLayerType != null)
			try {
				// Forces a software layer on the web view; any failure of the reflective call is
				// ignored.
				MethodsetLayerType.invoke(mWebView, View.LAYER_TYPE_SOFTWARE, null);
			} catch (Exception e) {
			}
	}

	private void setContent_html5(String data, String url) {
		initWebView();
		mWebView.setcUrl(url);
		mWebView.setLoaded(false);
		mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
		applyAnimation();
	}

	private void setContent_image(String html) {
		initWebView();
		mWebView.setLoaded(false);
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		applyAnimation();
	}

	/**
	 * No animation starts without a bitmap.
	 */
	protected final void applyAnimation(Bitmap bmp) {
		if (bmp == null)
			return;
		AnimationManager.startAnimation(AdContentView.this);
	}

	protected final void applyAnimation() {
		AnimationManager.startAnimation(AdContentView.this);
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
