/*
 * Shows an interstitial ad as a dialog sized to the requested screen, holding an AdWebView with
 * the ad material's HTML and a hidden close button at the top right. Setters store listeners and
 * the requested orientation and size, which onCreate reads when it builds the layout, scales the
 * web view to the material and loads the HTML. Other public methods forward to the web view or
 * post to DialogMessageHandler. Helper listener and runnable classes given this dialog call back
 * into it. dismiss tears down the web view, restores the saved window attributes and orientation,
 * then tells the launch listener before the base dismiss.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.base.RecordThread;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdItstLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdItstTrackListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.solrelia.module.lib.ycm.android.ads.listener.AdWebOldSdkListener;
import com.solrelia.module.lib.ycm.android.ads.listener.MraidInterface;
import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;
import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;
import com.solrelia.module.lib.ycm.android.ads.util.EnumUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.util.Locale;

public class ItstDialog extends BaseDialog {
    private RelativeLayout mLayout;
    private RelativeLayout.LayoutParams params;
    private RelativeLayout.LayoutParams closeLayoutParams;
    private int layoutWidth;
    private int layoutHeight;
    /**
     * When it holds a dismiss runnable, the back key runs that runnable before normal key
     * handling.
     */
    DialogOptions mOptions;
    ImageView mCloseButton;
    /**
     * Minimum close button size in dp; onCreate turns it into pixels, e.g. 50 at density 2.0 gives
     * 100.
     */
    private int mCloseButtonMinWidth = 50;
    private int mCloseButtonMinHeight = 50;

    AdWebViewLoadedListener mAdWebLoadedListener;
    AdOnTouchListener mAdOnTouchListener;
    private AdItstLaunchListener mAdLaunchListener;

    private AdItstTrackListener mTrackListener;
    /**
     * Dialog-bound handler: loadSupportSensor sends what 0 and loadSdkInfo sends what 1 to it.
     */
    private Handler videoHandler = new DialogMessageHandler(this);

    public ItstDialog(Context context, AdMaterial mAdMaterial) {
        super(context, mAdMaterial);
        // The web view exists from construction so forwarding setters work before show; onCreate
        // makes one only if this is null.
        mWebView = new AdWebView(context);
    }

    public void setAdWebViewLoadedListener(AdWebViewLoadedListener mAdWebLoadedListener) {
        this.mAdWebLoadedListener = mAdWebLoadedListener;
    }

    public void setAdOnTouchListener(AdOnTouchListener mAdOnTouchListener) {
        this.mAdOnTouchListener = mAdOnTouchListener;
    }

    public void setAdTrackListener(AdItstTrackListener mTrackListener) {
        this.mTrackListener = mTrackListener;
    }

    public void setAdItstLaunchListener(AdItstLaunchListener mAdLaunchListener) {
        this.mAdLaunchListener = mAdLaunchListener;
    }

    public void setOnActionListener(OnActionListener mActionListener) {
        // These forwarders quietly do nothing after dismiss has destroyed and nulled mWebView.
        if (mWebView != null) {
            mWebView.setOnActionListener(mActionListener);
        }
    }

    /**
     * onCreate reads these to force orientation and size the window, so they only take effect if
     * set before the dialog is first created.
     */
    public void setRequestOrientation(int mRequestOrientation, int mRequestScreenWidth, int mRequestScreenHeight) {
        this.mRequestOrientation = mRequestOrientation;
        this.mRequestScreenWidth = mRequestScreenWidth;
        this.mRequestScreenHeight = mRequestScreenHeight;
    }

    public void setAdWebOldSdkListener(AdWebOldSdkListener adOldSdkListener) {
        if (mWebView != null) {
            mWebView.setAdWebOldSdkListener(adOldSdkListener);
        }
    }

    public void SetBrowserShareListener(OnLandingPageListener mBrowserShareListener) {
        if (mWebView != null) {
            mWebView.SetBrowserShareListener(mBrowserShareListener);
        }
    }

    public void setAdDownloadTrack(String track) {
        if (mWebView != null) {
            // A null track leaves the web view's download track as it was.
            if (track != null) {
                mWebView.setmDownloadTrack(track);
            }
        }

    }

    public void openSensor() {
        if (mWebView != null) {
            mWebView.openSensor();
        }


    }

    public void closeSensor() {
        if (mWebView != null) {
            mWebView.closeSensor();
        }

    }

    public void loadSupportSensor() {
        if (videoHandler != null) {
            videoHandler.sendEmptyMessage(0);
        }
    }

    public void loadSdkInfo() {
        if (videoHandler != null) {
            videoHandler.sendEmptyMessage(1);
        }
    }

    private RecordThread recordThread;

    public void startblow() {
        // One RecordThread at a time, reporting through a DialogRecordHandler to this dialog;
        // endblow stops and drops it so the next startblow builds a fresh one.
        if (recordThread == null) {
            recordThread = new RecordThread(new DialogRecordHandler(this));
        }
        recordThread.startBlow();
    }

    public void endblow() {
        if (recordThread != null) {
            recordThread.stopBlow();
            recordThread = null;
        }
    }

    public void onShareClicked() {
        if (mWebView != null) {
            mWebView.onShareClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is opaque black.
        ColorDrawable transparent = new ColorDrawable(Color.BLACK);
        this.getWindow().setBackgroundDrawable(transparent);
        // Build.VERSION.SDK is the API level as a string; hardware acceleration is requested from
        // Honeycomb on.
        if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Orientation is forced only for an Activity context that Utils allows; requested values
        // other than landscape or portrait change nothing.
        if (mContext instanceof Activity && Utils.isUserAllowOrientation(mContext)) {
            if (mRequestOrientation == Configuration.ORIENTATION_LANDSCAPE)// 横屏显示
            {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (mRequestOrientation == Configuration.ORIENTATION_PORTRAIT)// 竖屏显示
            {
                ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        mDisplay = mContext.getResources().getDisplayMetrics();
        Rect rect = new Rect();
        // The visible frame is measured on the Activity's window when there is one, else on this
        // dialog's window; its top edge is then subtracted from the requested height.
        if (mContext instanceof Activity) {
            View view = ((Activity) mContext).getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
        } else {
            View view = getWindow().getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
        }
        mCloseButtonMinWidth = (int) (mCloseButtonMinWidth * mDisplay.density);
        mCloseButtonMinHeight = (int) (mCloseButtonMinHeight * mDisplay.density);

        mScreenWidth = mRequestScreenWidth;
        //去掉状态栏高度
        mScreenHeight = mRequestScreenHeight - rect.top;
        LogUtil.addLog("rect.top = " + rect.top + " mScreenWidth = " + mScreenWidth + "mScreenHeight = " + mScreenHeight);
        mLayout = new RelativeLayout(mContext);
        // Layout, window and web view all use the same width and height, e.g. a request of
        // 720x1280 with rect.top 50 gives 720x1230.
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(mScreenWidth, mScreenHeight);
        mLayout.setLayoutParams(mParams);
        setContentView(mLayout);
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        //保存原值
        oldWinLayoutParam = new WindowManager.LayoutParams();
        // The snapshot is taken before dimAmount is changed, so dismiss restores the attributes as
        // they were before this dialog altered them.
        oldWinLayoutParam.copyFrom(window.getAttributes());

        //背景不变暗
        windowParams.dimAmount = 0.0f;

        window.setAttributes(windowParams);
        getWindow().setLayout(mScreenWidth, mScreenHeight);
        if (mWebView == null) {
            mWebView = new AdWebView(mContext);
        }

        params = new RelativeLayout.LayoutParams(mScreenWidth, mScreenHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mWebView.setLayoutParams(params);
        // setParams returns a zoom percentage and also fills layoutWidth and layoutHeight; the
        // zoom is applied only below KitKat.
        int scale = setParams();
        LogUtil.addLog("scale ==" + scale);
        try {
            int sdkLevel = Integer.valueOf(android.os.Build.VERSION.SDK);
            // A non-numeric SDK string skips the initial scale instead of failing onCreate.
            if (sdkLevel < android.os.Build.VERSION_CODES.KITKAT) {
                mWebView.setInitialScale(scale);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mWebView.setLoaded(false);
        mWebView.setLayoutParams(params);

        if (mAdMaterial != null) {
            if (mAdMaterial.isTrans()) {//透明的图片
                mWebView.setBackgroundColor(Color.TRANSPARENT);
            }
            mWebView.setIssupportMraid(mAdMaterial.isMraid());
            mWebView.setIsTransparent(mAdMaterial.isTrans());
            mWebView.setPlacementType(EnumUtil.PLACEMENT_TYPES.interstitial);//插播
        }
        // The track listener is handed over now, so a setAdTrackListener call after onCreate does
        // not reach the web view.
        mWebView.setAdItstTrackListener(mTrackListener);
        mWebView.setAdWebLoadedListener(new DialogWebViewLoadedListener(this));
        mWebView.setOnTouchListener(new DialogOnTouchListener(this));

        mLayout.addView(mWebView);

        String data = mAdMaterial.getcHtmlData();
        if (mAdMaterial.isMraid()) {
            mWebView.getMessageHandler().setItstDialog(this);
        }
        mCloseButton = new ImageView(mContext);
        createCloseLayoutParameters();
        mCloseButton.setMinimumHeight(mCloseButtonMinWidth);
        mCloseButton.setMinimumWidth(mCloseButtonMinHeight);//设置最小宽
        mCloseButton.setBackgroundColor(Color.TRANSPARENT);

        mCloseButton.setOnClickListener(new DialogClickListener(this));
        if (mCloseButton != null) {
            mCloseButton.setLayoutParams(closeLayoutParams);
            // Added after the web view, so when made visible it draws above it; it starts GONE.
            mCloseButton.setVisibility(View.GONE);
            mLayout.addView(mCloseButton);
        }
        // With a null base URL the page loads with about:blank as its origin.
        mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    protected void createCloseLayoutParameters() {
        closeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    }

    /**
     * Returns the web view zoom as a percentage, fitting the material's cWidth x cHeight into the
     * screen with its ratio kept, and records the fitted size in layoutWidth and layoutHeight. No
     * material gives 100; an empty or zero dimension gives 1 and leaves the layout size untouched.
     */
    private int setParams() {
        if (mAdMaterial == null) {
            return 100;
        }
        int cwith = 0;
        int cheight = 0;
        if (mAdMaterial.getcWidth() != null && (mAdMaterial.getcWidth().length() > 0)) {
            cwith = Integer.valueOf(mAdMaterial.getcWidth());
        }
        if (mAdMaterial.getcHeight() != null && (mAdMaterial.getcHeight().length() > 0)) {
            cheight = Integer.valueOf(mAdMaterial.getcHeight());
        }
        if (cwith == 0 || cheight == 0) {
            return 1;
        }
        double scale = 1.0f;
        //取到具体的宽和高
        int newW = mScreenWidth;
        //根据图片比例计算高
        int newH = mScreenWidth * cheight / cwith;
        //不能大于屏幕宽
        if (newW > mScreenWidth) {
            newW = mScreenWidth;
        }
        if (newH > mScreenHeight) {
            newH = mScreenHeight;
        }
        layoutWidth = newW;
        layoutHeight = newH;
        //避免比例放大图片超出高度
        if (newW * cheight / cwith < newH) {
            newH = newW * cheight / cwith;
            layoutHeight = newH;
        } else {
            newW = newH * cwith / cheight;
            layoutWidth = newW;
        }
        scale = (double) newW / cwith;
        int result = 100;
        try {
            // Locale.US keeps the decimal point a dot so Double.valueOf can parse the two-decimal
            // string; the int cast truncates, e.g. 2.25 gives 225.
            String scalStr = String.format(Locale.US, "%.2f", scale);
            result = (int) (Double.valueOf(scalStr) * 100.0);
        } catch (NumberFormatException e) {
            LogUtil.addErrorLog("scale error =" + e.getMessage());
        }
        return result;
    }

    /**
     * Builds expand options from an MRAID properties bundle. Width and height default to the
     * display size and fall back to it when negative or larger; useCustomClose is true only for a
     * case-insensitive true. Returns null while mDisplay is unset.
     */
    public synchronized DialogOptions getOptions(Bundle bundle) {
        if (null == mDisplay) {
            return null;
        }
        Integer width = mDisplay.widthPixels;
        Integer height = mDisplay.heightPixels;
        Boolean customClose = false;
        try {
            String tempString = bundle.getString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.width));
            if (tempString != null) {
                width = Integer.parseInt(tempString);
            }

            tempString = bundle
                    .getString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.height));
            if (tempString != null) {
                height = Integer.parseInt(tempString);
            }

            tempString = bundle
                    .getString(MraidInterface.get_expandProperties_name(EnumUtil.EXPAND_PROPERTIES.useCustomClose));
            if (tempString != null && tempString.equalsIgnoreCase("true")) {
                customClose = true;
            }
        } catch (Exception e) {
            LogUtil.addErrorLog("itst 未取到properties");
        }
        if (width < 0 || width > mDisplay.widthPixels) {
            width = mDisplay.widthPixels;
        }

        if (height < 0 || height > mDisplay.heightPixels) {
            height = mDisplay.heightPixels;
        }

        DialogOptions options = new DialogOptions();
        options.customClose = customClose;
        options.height = height;
        options.width = width;
        // MRAID material gets a DialogMraidCloseRunnable, other material a DialogDismissRunnable;
        // either one runs on back press once stored in mOptions.
        if (mAdMaterial.isMraid()) {
            options.dismissRunnable = new DialogMraidCloseRunnable(this);
        } else {
            options.dismissRunnable = new DialogDismissRunnable(this);
        }

        return options;
    }

    @Override
    public void onDetachedFromWindow() {
        if (mTrackListener != null) {
            mTrackListener.onItstCustomClose();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        endblow();
        mLayout.removeAllViews();
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }

        if (oldWinLayoutParam != null) {
            getWindow().setAttributes(oldWinLayoutParam);
        }
        if (mContext instanceof Activity) { // 恢复为原来的方向
            ((Activity) mContext).setRequestedOrientation(mContextOrientation);
        }
        if (mAdLaunchListener != null) {
            mAdLaunchListener.itstClose();
        }
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the options' dismiss runnable yet still passes the key on to the base
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && null != mOptions
                && mOptions.dismissRunnable != null) {
            mOptions.dismissRunnable.run();
        }
        return super.onKeyDown(keyCode, event);
    }
}
