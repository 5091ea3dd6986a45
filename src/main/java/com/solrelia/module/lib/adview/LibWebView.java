/*
 * Runs as an in-app landing page in one of three modes, chosen in onCreate from intent extras. In
 * web-view mode it builds an AdWebView inside nested frames and calls the static launch listeners
 * twice: their parse methods on open, their resume methods in closeView. In this mode it also
 * hands APK downloads to DownloadManager through reflection. In interstitial mode it plays a
 * full-screen landscape video described by an S2sAdInfo, caching the file on external storage when
 * the ad gives an extension. Otherwise it shows a plain WebView above a bottom toolbar, sends
 * tel:, market and mp3/mp4 links to other apps, and reports page completion to an adapter kept in
 * SendClickSingleton. The static helpers at the end let the client and listener classes update
 * toolbar buttons and video fields.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.JsSingleton;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.encryption.MD5;
import com.solrelia.module.lib.interstitial.SendCountManager;
import com.solrelia.module.lib.model.obj.S2sAdInfo;
import com.solrelia.module.lib.splash.LibSplash;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.ycm.android.ads.base.AdEntity;
import com.solrelia.module.lib.ycm.android.ads.base.RecordThread;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdFsLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.controller.AdBaseController;
import com.solrelia.module.lib.ycm.android.ads.listener.OnLandingPageListener;
import com.solrelia.module.lib.ycm.android.ads.util.EncryptUtil;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;
import com.solrelia.module.lib.ycm.android.ads.views.AdWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements DownloadListener for web-view mode only: setupAdWebView registers this activity with
 * adWebView, while the plain-browser WebView gets a separate DownloadStartListener. The
 * package-private fields are read and written directly by the static helpers at the end of the
 * class.
 */
public class LibWebView extends Activity implements DownloadListener {
    /**
     * Looked up in JsSingleton by tag in setupWebView. It is told openMogoBrowser there, and told
     * mogoBrowserClose and dropped in onDestroy.
     */
    LibAdapter adapter;
    /**
     * durl, rurl, iurl, pkg and promptInstall are read from the extras only on the non-splash
     * browser path of setupWebView. promptInstall defaults to 0 when the extra is absent.
     */
    String durl;
    String iurl;
    int promptInstall = 0;
    String rurl;
    /**
     * Comes from the title extra and falls back to "APK" when that extra is missing or empty.
     */
    String title;
    String pkg;
    /**
     * Created only in plain-browser mode, so it is null in the other two modes. onDestroy stops
     * it, destroys it and sets it to null.
     */
    WebView webView;
    /**
     * The page the mode's web view loads: the "browserurl" extra in web-view mode, or the "link"
     * extra in browser mode. showPopup also passes it to the popup.
     */
    String url;
    /**
     * Created before the mode branch, so it exists in every mode. It is dismissed on pause and,
     * outside web-view mode, on a configuration change.
     */
    BrowserPopup dialog;
    ImageView backButton;
    ImageView forwardButton;
    ImageView refreshButton;
    /**
     * Holds loadingView and refreshButton stacked on each other. Its id stays 6 while its tag
     * moves between 6 (loading, set by showLoading) and 3 (loaded, set by updateToolbar or
     * updateAdToolbar).
     */
    RelativeLayout refreshLayout;
    ImageView loadingView;
    /**
     * True from showLoading until the next updateToolbar or updateAdToolbar.
     */
    boolean loading = false;

    /**
     * Guards notifyPageComplete, so the adapter's onPageComplete runs at most once per activity
     * instance.
     */
    private boolean pageCompleted = false;
    /**
     * Holds the single pending ReloadTask. cancelTimer cancels it and sets the field to null.
     */
    private Timer timer;
    /**
     * When true, the back key in browser mode first calls LibSplash.listener.onSplashClose, and
     * setupWebView skips reading the download and package extras.
     */
    boolean isSplash = false;
    AdVideoView videoView = null;
    TextView countView = null;
    ImageView videoCloseButton = null;
    boolean videoStarted = false;
    /**
     * Resume point coded with sentinels. -2 means focus has never been lost, so gaining focus does
     * nothing. A value of 0 or more is the position saved on focus loss; it is sought to when
     * focus returns and then replaced by -1, which means resume without seeking. For example,
     * losing focus at 12500 ms stores 12500, and regaining focus seeks there and stores -1.
     */
    private int videoPosition = -2;
    /**
     * Cleared when focus returns and playback restarts; markVideoPaused sets it.
     */
    boolean videoPaused = false;
    /**
     * Cache file for the interstitial video. Its name is the MD5 of the encoded URL plus the ad's
     * extension. It stays empty when the ad gives no extension.
     */
    public String videoPath = "";
    /**
     * Created during field initialisation, so it is bound to the thread that constructs the
     * activity, which is the main thread for an activity.
     */
    Handler handler = new Handler();
    /**
     * Read from the interstitial extras; onCreate finishes when it is empty. onDestroy removes
     * this key from SendCountManager's adapter map.
     */
    String sendCountKey;
    /**
     * Value of the "sendClickSingleton" extra. It is the key for the JsSingleton adapter lookup
     * and for the SendClickSingleton entry removed on completion or destroy. When it is null or
     * empty, none of that happens and no reload timer is scheduled.
     */
    private String tag;
    /**
     * Mode flags are set once in onCreate. Web-view mode is checked first, so when both extras are
     * true the interstitial extra is never read and this flag stays false.
     */
    private boolean isInterstitial = false;

    private boolean isWebViewMode = false;
    /**
     * Built once by setupAdWebView and kept across configuration changes. closeView detaches it,
     * destroys it and sets it to null.
     */
    AdWebView adWebView;

    /**
     * Created once by setupAdWebView inside rootLayout. Its null check keeps setContentView from
     * running again on a later setupAdWebView call.
     */
    private RelativeLayout adContainer;
    /**
     * Static, so the most recent web-view launch that carried extras decides it. When true, this
     * activity is published as AdBaseController.browserView, and closeView clears that reference.
     */
    private static boolean openWeb = false;

    /**
     * Defaults to true. Whenever the web-view bundle exists it is overwritten from
     * "istransparent", and Bundle.getBoolean yields false when that key is absent.
     */
    private boolean transparent = true;

    /**
     * Payload that onDownloadStart encrypts with EncryptUtil and writes to a private file named
     * after the download id. This happens only for APKs enqueued through DownloadManager.
     */
    private String downloadTrack;

    /**
     * Content view in web-view mode. initBrowserToolbar also appends its toolbar container here.
     */
    private FrameLayout rootLayout;

    /**
     * Toolbar row in which showPressedBackground and hidePressedBackground find pressed
     * backgrounds by id. initToolbar or initBrowserToolbar sets it, and it stays null until one of
     * them gets that far.
     */
    LinearLayout urlBar;
    /**
     * Both values are in dp and are converted to pixels once in web-view onCreate, truncating; at
     * density 1.5 each 48 becomes 72.
     */
    private int urlHeight = 48;
    private int urlButtonWidth = 48;

    /**
     * A WebViewHandler assigned in web-view onCreate just before SendMessageThread is started with
     * this activity.
     */
    Handler uiHandler;

    /**
     * Web-view hierarchy: adContainer holds adFrame, which holds customViewContainer and then a
     * LinearLayout wrapping linearlayout, which holds adWebView.
     */
    private FrameLayout adFrame;


    /**
     * Starts GONE. closeView removes customView from it, hides it again and calls
     * customViewCallback.onCustomViewHidden.
     */
    FrameLayout customViewContainer;
    private FrameLayout linearlayout;
    View customView;
    WebChromeClient.CustomViewCallback customViewCallback;


    /**
     * Static launch listeners, set through the static setters. Web-view onCreate calls their
     * landing-page parse methods; closeView calls their resume methods and then sets all three to
     * null.
     */
    private static AdBannerLaunchListener bannerListener;
    private static AdFsLaunchListener fsListener;
    private static AdVideoLaunchListener videoListener;
    /**
     * Static and package-private; setLandingPageListener replaces it, and passing null clears it.
     */
    static OnLandingPageListener landingPageListener;
    /**
     * closeView calls stopBlow on it and drops it when it is present.
     */
    RecordThread recordThread;

    /**
     * Static. setAdEntity stores only non-null values, and closeView clears it in web-view mode.
     */
    static AdEntity adEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Created before the mode branch, so onPause always has a popup to dismiss.
        dialog = new BrowserPopup(this);
        // A boolean extra, defaulting to false, selects web-view mode; it takes priority over the
        // interstitial extra.
        this.isWebViewMode = intent.getBooleanExtra("isaXdXcXhXiXnXa", false);
        L.e("AdsMOGO SDK", "adsmogowebview isaXdXcXhXiXnXa: " + this.isWebViewMode);
        if (this.isWebViewMode) {
            // Window features must be requested before any content view is set, and setupAdWebView
            // sets one later in this branch.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            // Converts the dp constants to pixels with truncation; for example, 48 × 2.75 = 132.
            this.urlHeight = (int) (this.urlHeight * density);
            this.urlButtonWidth = (int) (this.urlButtonWidth * density);
            LogUtil.addLog("LibWebView onCreate");
            Bundle bundleExtra = getIntent().getExtras();
            String browserUrl = "";
            // Without extras, url stays "", transparent stays true, and openWeb keeps the static
            // value left by an earlier launch.
            if (bundleExtra != null) {
                openWeb = bundleExtra.getBoolean("isopenweb");
                this.transparent = bundleExtra.getBoolean("istransparent");
                browserUrl = bundleExtra.getString("browserurl");
                this.downloadTrack = bundleExtra.getString("downloadtrack");
                if (openWeb) {
                    // Publishes this activity for AdBaseController; closeView clears it only if
                    // openWeb is still true at that point.
                    AdBaseController.browserView = this;
                }
            }
            this.url = browserUrl;
            // Each listener that is set learns its landing page is opening; any of the three may
            // be null and is then skipped.
            if (bannerListener != null) {
                bannerListener.bannerLandingPageParse();
            }
            if (fsListener != null) {
                fsListener.fsLandingPageParse();
            }
            if (videoListener != null) {
                videoListener.videoLandingPageParse();
            }
            if (this.rootLayout == null) {
                this.rootLayout = new FrameLayout(this);
                this.rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            this.uiHandler = new WebViewHandler(this);
            new SendMessageThread(this).start();
            // Must run before loadUrl, because on the first call it creates adWebView.
            setupAdWebView();
            this.adWebView.loadUrl(this.url);
            LogUtil.addLog(this.url);
            // Returning here keeps the interstitial and browser branches from running in web-view
            // mode.
            return;
        }
        // Interstitial mode: no title, fullscreen, forced landscape, with the video described by
        // the serialized S2sAdInfo extra.
        this.isInterstitial = intent.getBooleanExtra("isItl", false);
        if (this.isInterstitial) {
            L.d("AdsMOGO SDK", "adsmogowebview :\u3000s2s video ");
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            try {
                // A failed cast or deserialisation is logged and the activity finishes at once.
                this.s2s = (S2sAdInfo) intent.getSerializableExtra("s2s");
            } catch (Exception ex) {
                L.e("AdsMOGO SDK", "LibInterstitialActivity getS2s err:" + ex);
                finish();
                return;
            }
            this.sendCountKey = getIntent().getStringExtra("adsMogoInterstitialSendCount");
            // Both the ad info and the send-count key are required; if either is missing, the
            // activity ends before any view is built.
            if (this.s2s == null || TextUtils.isEmpty(this.sendCountKey)) {
                finish();
                L.e("AdsMOGO SDK", "LibInterstitialActivity s2s:" + this.s2s + " and adsMogoInterstitialSendCount:" + this.sendCountKey);
                return;
            }
            setupVideo();
            return;
        }
        // Plain-browser mode: the 43 and 10 dp values are converted with the screen density by
        // LibScreenCalc. The toolbar is 43 dp tall and bottom-aligned, and the WebView fills the
        // space above it.
        double px2sp = LibScreenCalc.getDensity(this);
        double dp2px = LibScreenCalc.convertToScreenPixels(43, px2sp);
        double dp2px2 = LibScreenCalc.convertToScreenPixels(10, px2sp);
        FrameLayout contentView = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) dp2px2);
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // RelativeLayout.ABOVE points at id 51, which titleBar receives below. Rules are resolved
        // at layout time, so the order here does not matter.
        rllp.addRule(RelativeLayout.ABOVE, 51);
        RelativeLayout.LayoutParams tvll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) dp2px);
        tvll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.webView = new WebView(this);
        this.webView.setVerticalScrollBarEnabled(false);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setId(51);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        // Each button container gets weight 1, so the five share the spare width of the bar
        // equally.
        LinearLayout.LayoutParams tv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) dp2px, 1.0f);
        tv.gravity = Gravity.CENTER_VERTICAL;
        // initToolbar fills titleBar and stores it as urlBar. If an asset fails to load, the bar
        // may be partly built, but the WebView is still added and loaded.
        initToolbar(titleBar, tv);
        rl.addView(titleBar, tvll);
        rl.addView(this.webView, rllp);
        contentView.addView(rl, params);
        addContentView(contentView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // Reads the remaining extras, handles special URLs and starts the load.
        setupWebView();
    }

    /**
     * Loads the toolbar images and builds the back, forward, refresh, share and close buttons.
     * Each button is added to the given row in its own wrapButton container, using the given
     * params. Every image is looked up first as a classpath resource and then, if that returns
     * null, through LibUtilTool.openAsset. Any exception stops the build where it happened and is
     * only printed, so urlBar is set only when every step succeeds.
     */
    private void initToolbar(LinearLayout linearLayout, LinearLayout.LayoutParams pp) {
        double density = LibScreenCalc.getDensity(this);
        // Vertical padding of 8 dp applied above and below each icon.
        double dp = LibScreenCalc.convertToScreenPixels(8, density);

        try {

            InputStream cacheIs;
            InputStream is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_bgimg.png");
            if (is == null) {
                is = LibUtilTool.openAsset(this, "webview_bar_bgimg.png");
            }
            // The two bar backgrounds are loaded first because wrapButton, called at the end,
            // reads barPressedBackground.
            this.barBackground = new BitmapDrawable(is);
            is.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_bgimg_prs.png");
            if (is == null) {
                is = LibUtilTool.openAsset(this, "webview_bar_bgimg_prs.png");
            }
            this.barPressedBackground = new BitmapDrawable(is);
            is.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_back_grey.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_back_grey.png");
            BitmapDrawable back = new BitmapDrawable(cacheIs);
            cacheIs.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_next_grey.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_next_grey.png");
            BitmapDrawable forward = new BitmapDrawable(cacheIs);
            cacheIs.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_pause.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_pause.png");
            BitmapDrawable refresh = new BitmapDrawable(cacheIs);
            cacheIs.close();
            // loadAsset performs the same resource-then-asset lookup as the inline code around it.
            BitmapDrawable refresh1 = loadAsset("button_refresh_1.png");
            BitmapDrawable refresh2 = loadAsset("button_refresh_2.png");
            BitmapDrawable refresh3 = loadAsset("button_refresh_3.png");
            BitmapDrawable refresh4 = loadAsset("button_refresh_4.png");
            BitmapDrawable refresh5 = loadAsset("button_refresh_5.png");
            BitmapDrawable refresh6 = loadAsset("button_refresh_6.png");
            BitmapDrawable refresh7 = loadAsset("button_refresh_7.png");
            BitmapDrawable refresh8 = loadAsset("button_refresh_8.png");
            BitmapDrawable refresh9 = loadAsset("button_refresh_9.png");
            BitmapDrawable refresh10 = loadAsset("button_refresh_10.png");
            BitmapDrawable refresh11 = loadAsset("button_refresh_11.png");
            BitmapDrawable refresh12 = loadAsset("button_refresh_12.png");
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_share.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_share.png");
            BitmapDrawable share = new BitmapDrawable(cacheIs);
            cacheIs.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_close.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_close.png");
            BitmapDrawable close = new BitmapDrawable(cacheIs);
            cacheIs.close();
            // Back and forward get no touch listener here. updateToolbar attaches one only when
            // the history allows that move.
            this.backButton = new ImageView(this);
            // Ids 1, 2, 4, 5 and 6 identify the buttons inside the toolbar; the pressed-background
            // ids are derived from them.
            this.backButton.setId(1);
            this.backButton.setImageDrawable(back);
            this.backButton.setPadding(0, (int) dp, 0, (int) dp);
            this.forwardButton = new ImageView(this);
            this.forwardButton.setId(2);
            this.forwardButton.setImageDrawable(forward);
            this.forwardButton.setPadding(0, (int) dp, 0, (int) dp);
            this.refreshButton = new ImageView(this);
            this.refreshButton.setImageDrawable(refresh);
            // Hidden at first: the loading spinner fills the refresh slot until updateToolbar or
            // updateAdToolbar swaps them.
            this.refreshButton.setVisibility(View.GONE);
            this.refreshLayout = new RelativeLayout(this);
            this.refreshLayout.setId(6);
            // Tag 6 marks the loading state; later it moves to 3 after a load and back to 6 in
            // showLoading.
            this.refreshLayout.setTag(Integer.valueOf(6));
            this.loadingView = new ImageView(this);
            AnimationDrawable loadingAnim = new AnimationDrawable();
            // Twelve frames at 120 ms each make a 1440 ms loop. The animation is not started here;
            // showLoading starts it.
            loadingAnim.addFrame(refresh1, 120);
            loadingAnim.addFrame(refresh2, 120);
            loadingAnim.addFrame(refresh3, 120);
            loadingAnim.addFrame(refresh4, 120);
            loadingAnim.addFrame(refresh5, 120);
            loadingAnim.addFrame(refresh6, 120);
            loadingAnim.addFrame(refresh7, 120);
            loadingAnim.addFrame(refresh8, 120);
            loadingAnim.addFrame(refresh9, 120);
            loadingAnim.addFrame(refresh10, 120);
            loadingAnim.addFrame(refresh11, 120);
            loadingAnim.addFrame(refresh12, 120);
            loadingAnim.setOneShot(false);
            this.loadingView.setImageDrawable(loadingAnim);
            RelativeLayout.LayoutParams ivpp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            ivpp.setMargins(0, (int) dp, 0, (int) dp);
            // The spinner and the refresh icon share the same params and overlap, so their
            // visibility decides which one shows.
            this.refreshLayout.addView(this.loadingView, ivpp);
            this.refreshLayout.addView(this.refreshButton, ivpp);
            // The listener is on the layout rather than on either image, so it covers both stacked
            // children.
            this.refreshLayout.setOnTouchListener(new NavigationTouchListener(this));
            ImageView shareButton = new ImageView(this);
            shareButton.setId(4);
            shareButton.setImageDrawable(share);
            shareButton.setOnTouchListener(new NavigationTouchListener(this));
            shareButton.setPadding(0, (int) dp, 0, (int) dp);
            ImageView closeButton = new ImageView(this);
            closeButton.setId(5);
            closeButton.setImageDrawable(close);
            closeButton.setOnTouchListener(new NavigationTouchListener(this));
            closeButton.setPadding(0, (int) dp, 0, (int) dp);
            linearLayout.setBackgroundDrawable(this.barBackground);
            // The second argument is the pressed-background id, always the button's id plus 7:
            // back 1→8, forward 2→9, refresh 6→13, share 4→11, close 5→12.
            linearLayout.addView(wrapButton(this.backButton, 8), pp);
            linearLayout.addView(wrapButton(this.forwardButton, 9), pp);
            linearLayout.addView(wrapButton(this.refreshLayout, 13), pp);
            linearLayout.addView(wrapButton(shareButton, 11), pp);
            linearLayout.addView(wrapButton(closeButton, 12), pp);
            // Set last, so a failure above leaves urlBar null and the pressed-background helpers
            // do nothing.
            this.urlBar = linearLayout;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an image from the classpath under the bundled assets path, or from the app assets when
     * the classpath lookup gives null, and decodes it. Returns null when opening or closing throws
     * an IOException. If both lookups give null, the close call throws a NullPointerException,
     * which propagates to the caller.
     */
    private BitmapDrawable loadAsset(String assetName) {
        BitmapDrawable result = null;
        try {
            InputStream is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/" + assetName);
            if (is == null) {
                is = LibUtilTool.openAsset(this, assetName);
            }
            result = new BitmapDrawable(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }


    private BitmapDrawable barBackground;
    private BitmapDrawable barPressedBackground;

    // The hidden pressed background gets the given id; it is looked up later by button id + 7.
    private RelativeLayout wrapButton(View view, int pressedId) {
        // Layers a hidden copy of the pressed background beneath the button. Both children use the
        // same centred fill-parent params, so they cover the same area.
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView background = new ImageView(this);
        background.setId(pressedId);
        // Stays hidden until showPressedBackground makes it visible.
        background.setVisibility(View.GONE);
        background.setBackgroundDrawable(this.barPressedBackground);
        layout.addView(background, p);
        layout.addView(view, p);
        return layout;
    }


    /**
     * Reads the browser-mode extras, wires up the adapter and the reload timer, diverts special
     * URLs, then configures the WebView and loads the URL. It runs after onCreate has created
     * webView. It calls getExtras without a null check, so the launching intent must carry extras.
     */
    private void setupWebView() {
        this.webView.setWebViewClient(new MainWebViewClient(this));
        Bundle extras = getIntent().getExtras();
        this.url = extras.getString("link");
        this.tag = extras.getString("sendClickSingleton");
        if (!TextUtils.isEmpty(this.tag)) {
            JsSingleton.getInstance();
            if (JsSingleton.getAdapters().containsKey(this.tag)) {
                this.adapter = JsSingleton.getAdapters().get(this.tag);
                if (this.adapter != null) {
                    // The adapter learns the browser opened only when the tag maps to a non-null
                    // entry.
                    this.adapter.openMogoBrowser();
                }
            }
        }
        // isSplash defaults to false; splash pages skip the download and package extras below.
        this.isSplash = extras.getBoolean("isSplash", false);
        this.title = extras.getString("mogo_title");
        if (TextUtils.isEmpty(this.title)) {
            this.title = "APK";
        }
        if (this.isSplash) {
            L.d("AdsMOGO SDK", "adsmogowebview :\u3000mogo splash webview ");
        } else {
            L.d("AdsMOGO SDK", "adsmogowebview :\u3000mogo public webview ");
            this.durl = extras.getString("durl");
            this.rurl = extras.getString("rurl");
            this.iurl = extras.getString("iurl");
            this.pkg = extras.getString("pkg");
            this.promptInstall = extras.getInt("promptInstall", 0);
        }
        // With a tag, a ReloadTask runs once after 2000 ms on the Timer's thread, unless
        // notifyPageComplete or onDestroy cancels it first.
        if (!TextUtils.isEmpty(this.tag)) {
            // Cancels any earlier timer so that only one task is ever pending.
            cancelTimer();
            this.timer = new Timer();
            this.timer.schedule(new ReloadTask(this), 2000);
        }
        // A tel:, market or http mp3/mp4 link is handed to another app. The adapter is then told
        // the page completed, and the activity closes without loading anything.
        if (handleSpecialUrl(this.url) != -1) {
            notifyPageComplete();
            finish();
            return;
        }
        // Listeners and settings are configured only for URLs that will actually load here.
        this.webView.setDownloadListener(new DownloadStartListener(this));
        this.webView.setWebChromeClient(new ProgressChromeClient(this));
        WebSettings mogoSetting = this.webView.getSettings();
        mogoSetting.setUseWideViewPort(true);
        mogoSetting.setJavaScriptEnabled(true);
        // API 8 and above use PluginState.ON. Older versions call setPluginsEnabled(true) through
        // reflection, and a failure there is only printed.
        if (Build.VERSION.SDK_INT >= 8) {
            mogoSetting.setPluginState(WebSettings.PluginState.ON);
        } else {
            try {
                mogoSetting.getClass().getMethod("setPluginsEnabled", new Class[]{Boolean.TYPE}).invoke(mogoSetting, new Object[]{Boolean.valueOf(true)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mogoSetting.setSupportZoom(true);
        mogoSetting.setBuiltInZoomControls(true);
        LibUtilTool.hideZoomControls(mogoSetting, this.webView);
        // setInitialScale takes a percentage, so 25 starts the page at a quarter of its size.
        this.webView.setInitialScale(25);
        this.webView.loadUrl(this.url);
    }

    final int handleSpecialUrl(String url) {
        if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                startActivity(intent);
                finish();
            } catch (Exception ex) {
                L.w("AdsMOGO SDK", "open tel err:" + ex);
            }
            // Returns 0 even when the dialer could not be started, so the caller still closes the
            // page.
            return 0;
        } else if (url.contains("market://")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // Checks for a matching activity first, so a device without a store app shows a toast
            // instead of failing to start.
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivity(intent);
            } else {
                Toast.makeText(this, "无可用市场", 200).show();
            }
            return 0;
        } else if ((url.startsWith("http:") && url.toLowerCase().endsWith(".mp3")) || (url.startsWith("http:") && url.toLowerCase().endsWith(".mp4"))) {
            // The outer test already guarantees one of the two endings, so exactly one of these
            // branches runs.
            if (url.toLowerCase().endsWith(".mp3")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(url), "audio/*");
                    startActivity(intent);
                } catch (Exception ex) {
                    L.e("AdsMOGO SDK", "splash startActivity err(mp3):" + ex);
                }
            } else if (url.toLowerCase().endsWith(".mp4")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.parse(url), "video/*");
                    startActivity(intent);
                } catch (Exception ex) {
                    L.e("AdsMOGO SDK", "splash startActivity err(mp4):" + ex);
                }
            }
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    protected void onPause() {
        // Dismisses the popup whenever the activity leaves the foreground, in every mode.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Whatever the mode, an adapter still held is told mogoBrowserClose and then dropped.
        if (this.adapter != null) {
            this.adapter.mogoBrowserClose();
            this.adapter = null;
        }
        // Web-view mode releases its views in closeView instead; here only the other two modes
        // clean up.
        if (!this.isWebViewMode) {
            if (this.isInterstitial) {
                // Interstitial mode drops this activity's entry, keyed by sendCountKey, from
                // SendCountManager's map.
                SendCountManager.getInstance();
                HashMap adapters = SendCountManager.getAdapters();
                if (adapters != null && adapters.containsKey(this.sendCountKey)) {
                    adapters.remove(this.sendCountKey);
                }
            } else {
                // Browser mode cancels the reload timer, stops and destroys the WebView, and
                // removes the SendClickSingleton entry if notifyPageComplete has not already
                // removed it.
                cancelTimer();
                if (this.webView != null) {
                    this.webView.stopLoading();
                    this.webView.destroy();
                    this.webView = null;
                }
                if (!TextUtils.isEmpty(this.tag)) {
                    SendClickSingleton.getInstance();
                    if (SendClickSingleton.getAdapters().containsKey(this.tag)) {
                        SendClickSingleton.getAdapters().remove(this.tag);
                    }
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Can be called any number of times; after the first call the field is null and later calls do
     * nothing.
     */
    private void cancelTimer() {
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
    }

    /**
     * Cancels the reload timer on every call. Only the first call removes the adapter from
     * SendClickSingleton and calls its onPageComplete. Later calls, and tags with no entry, only
     * cancel the timer.
     */
    final void notifyPageComplete() {
        cancelTimer();
        if (!this.pageCompleted) {
            this.pageCompleted = true;
            if (!TextUtils.isEmpty(this.tag)) {
                SendClickSingleton.getInstance();
                if (SendClickSingleton.getAdapters().containsKey(this.tag)) {
                    SendClickSingleton.getAdapters().remove(this.tag).onPageComplete();
                }
            }
        }
    }

    /**
     * Ad info for interstitial mode; onCreate guarantees it is non-null before setupVideo runs.
     */
    private S2sAdInfo s2s;
    /**
     * Matches one character from the CJK Unified Ideographs block, U+4E00 to U+9FA5.
     */
    private String chinesePattern = "[\\u4e00-\\u9fa5]";
    /**
     * Starts true; clearVisible sets it to false.
     */
    boolean visible = true;

    /**
     * Builds the interstitial view: a video view in a RelativeLayout, a count label at the top
     * left and, for closable ads, a close button at the top right. The label and button stay
     * hidden until startVideo. It first percent-encodes CJK characters in the video URL. When the
     * ad gives a file extension, it plays the cache file if that file exists; otherwise it streams
     * the URL while a new thread runs VideoDownloadRunnable toward the cache path.
     */
    private void setupVideo() {
        String videoUrl = this.s2s.getVideoUrl();
        // URL-encode Chinese characters in the video URL
        Matcher m = Pattern.compile(this.chinesePattern).matcher(videoUrl);
        // Each CJK character found is replaced everywhere in the URL by its UTF-8
        // percent-encoding. A character that takes three bytes becomes a nine-character %XX%XX%XX
        // sequence.
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                try {
                    videoUrl = videoUrl.replaceAll(m.group(i), URLEncoder.encode(m.group(i), "utf-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Uri uri = Uri.parse(videoUrl);
        this.countView = new TextView(this);
        this.countView.setVisibility(View.GONE);
        this.countView.setBackgroundColor(Color.argb(100, 128, 155, 173));
        this.countView.setTextColor(Color.WHITE);
        // The close button is built only when getVideoClosable() returns 1. Any other value leaves
        // videoCloseButton null, and the code below and in startVideo checks for that.
        if (this.s2s.getVideoClosable() == 1) {
            this.videoCloseButton = new ImageView(this);
            this.videoCloseButton.setVisibility(View.GONE);
            try {
                InputStream is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/mg_fullad_close.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(this, "mg_fullad_close.png");
                }
                BitmapDrawable bd = new BitmapDrawable(is);
                is.close();
                this.videoCloseButton.setBackgroundDrawable(bd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.videoCloseButton.setOnClickListener(new VideoCloseListener(this));
        }
        this.videoView = new AdVideoView(this);
        RelativeLayout rl = new RelativeLayout(this);
        MediaController vMediaController = new MediaController(this);
        vMediaController.hide();
        if (!TextUtils.isEmpty(this.s2s.getVideoExt())) {
            // The cache directory is a fixed path under /sdcard and is created on first use.
            File moDir = new File("/sdcard/MOGO_VIDEO");
            if (!moDir.exists()) {
                moDir.mkdir();
            }
            // The same encoded URL always maps to the same file name; for example, extension mp4
            // gives <md5 of URL>.mp4.
            this.videoPath = "/sdcard/MOGO_VIDEO/" + MD5.MD5Encode(videoUrl) + "." + this.s2s.getVideoExt();
            File file = new File(this.videoPath);
            // On a cache miss, playback streams from the network now and the download runs in the
            // background on a new thread.
            if (!file.exists()) {
                this.videoView.setVideoURI(uri);
                new Thread(new VideoDownloadRunnable(this, videoUrl, this.videoPath)).start();
            } else {
                this.videoView.setVideoPath(this.videoPath);
            }
        } else {
            this.videoView.setVideoURI(uri);
        }
        this.videoView.setOnErrorListener(new VideoErrorListener(this));
        this.videoView.setOnPreparedListener(new VideoPreparedListener(this));
        this.videoView.setOnCompletionListener(new VideoCompletionListener(this));
        this.videoView.setOnTouchListener(new VideoPlayTouchListener(this));
        // The count label sits top left with 2 px top and right margins; the close button sits top
        // right with no margins.
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        tp.setMargins(0, 2, 2, 0);
        RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ip.setMargins(0, 0, 0, 0);
        // The video is added first, so the close button and label added after it draw above it.
        rl.addView(this.videoView);
        if (this.videoCloseButton != null) {
            rl.addView(this.videoCloseButton, ip);
        }
        rl.addView(this.countView, tp);
        setContentView(rl);
    }

    /**
     * Starts playback only once: videoStarted blocks repeat calls until resetVideoStarted clears
     * it. Does nothing until setupVideo has created the video view and the label. Starts a
     * VideoStartThread, then playback, then shows the label and any close button.
     */
    public final void startVideo() {
        if (this.videoView != null && this.countView != null && !this.videoStarted) {
            this.videoStarted = true;
            new VideoStartThread(this).start();
            this.videoView.start();
            this.countView.setVisibility(View.VISIBLE);
            if (this.videoCloseButton != null) {
                this.videoCloseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Copies the body of the response from url into filePath in 1 KB chunks, with 30 s connect and
     * read timeouts. Returns true when the stream ends and false on any IOException, including a
     * malformed URL. It blocks the calling thread, so it has to run off the main thread. The
     * finally block closes both streams and disconnects, ignoring errors from close.
     */
    public static boolean downloadFile(String url, String filePath) {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL myURL = new URL(url);
            conn = (HttpURLConnection) myURL.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            fos = new FileOutputStream(filePath);
            byte[] buff = new byte[1024];
            while (true) {
                int len = is.read(buff);
                // read returns -1 at the end of the stream, which ends the loop.
                if (len <= 0) {
                    break;
                }
                fos.write(buff, 0, len);
            }
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Pauses and resumes the interstitial video on window focus. Losing focus hides the overlays,
     * saves the position and pauses playback. Regaining focus, once a position has ever been
     * saved, seeks to it when it is 0 or more, shows the overlays and restarts playback. In the
     * other modes videoView is null and only the superclass call runs.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (this.videoView != null && this.videoPosition != -2) {
                if (this.videoPosition >= 0) {
                    this.videoView.seekTo(this.videoPosition);
                    this.videoPosition = -1;
                }
                this.countView.setVisibility(View.VISIBLE);
                if (this.videoCloseButton != null) {
                    this.videoCloseButton.setVisibility(View.VISIBLE);
                }
                this.videoView.start();
                this.videoPaused = false;
                return;
            }
            return;
        } else if (this.videoView != null) {
            this.countView.setVisibility(View.GONE);
            if (this.videoCloseButton != null) {
                this.videoCloseButton.setVisibility(View.GONE);
            }
            this.videoPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
            return;
        } else {
            return;
        }
    }

    /**
     * Handles the back key per mode. Web-view mode goes back in adWebView's history or, when there
     * is none or no view, closes through closeView, and consumes the key. Interstitial mode
     * swallows the key. Browser mode calls the splash listener on splash pages and then finishes.
     * The browser-mode back key and all other keys reach the superclass, and false is returned for
     * them.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.isWebViewMode) {
                if (this.adWebView == null || !this.adWebView.canGoBack()) {
                    closeView();
                } else {
                    this.adWebView.goBack();
                }
                return true;
            } else if (this.isInterstitial) {
                return true;
            } else {
                if (LibSplash.listener != null && this.isSplash) {
                    LibSplash.listener.onSplashClose();
                }
                finish();
            }
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * Null is ignored, so an earlier entity survives until closeView clears it.
     */
    public static void setAdEntity(AdEntity entity) {
        if (entity != null) {
            adEntity = entity;
        }
    }

    public static void setLandingPageListener(OnLandingPageListener listener) {
        landingPageListener = listener;
    }

    /**
     * A listener set after web-view onCreate misses its parse call but still gets the resume call
     * from closeView, which then clears it.
     */
    public static final void setBannerListener(AdBannerLaunchListener listener) {
        bannerListener = listener;
    }

    public static final void setFsListener(AdFsLaunchListener listener) {
        fsListener = listener;
    }

    public static final void setVideoListener(AdVideoLaunchListener listener) {
        videoListener = listener;
    }

    /**
     * Builds the web-view-mode hierarchy and wires adWebView's clients and listeners. Both the
     * container and the web view are guarded by null checks. Later calls from
     * onConfigurationChanged therefore leave the existing views and settings as they are.
     */
    private void setupAdWebView() {
        Display dis = getWindowManager().getDefaultDisplay();
        int screenWidth = dis.getWidth();
        int screenHeight = dis.getHeight();
        // set the relativeLayout by rootLayout
        if (this.adContainer == null) {
            this.adContainer = new RelativeLayout(getApplicationContext());
            this.adContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            this.rootLayout.addView(this.adContainer);
            // setContentView runs only when the container is first created.
            setContentView(this.rootLayout);
        }
        // set adWebView ,and add it to the relativeLayout
        if (this.adWebView == null) {
            this.adWebView = new AdWebView(this);
            // Transparent pages get a software layer on API 11 and above, requested by reflection
            // as setLayerType(LAYER_TYPE_SOFTWARE, null), plus a transparent background;
            // reflection failures are ignored.
            if (this.transparent) {
                if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 11) {
                    try {
                        Method method = this.adWebView.getClass().getMethod("setLayerType", new Class[]{Integer.TYPE, Paint.class});
                        method.invoke(this.adWebView, new Object[]{Integer.valueOf(View.class.getField("LAYER_TYPE_SOFTWARE").getInt(View.class)), null});
                    } catch (Exception e) {
                    }
                }
                this.adWebView.setBackgroundColor(Color.TRANSPARENT);
            }
            WebSettings settings = this.adWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setUseWideViewPort(true);
            // Wide viewport together with overview mode zooms the page out to fit its width on
            // load.
            settings.setLoadWithOverviewMode(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            this.adWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            this.adFrame = new FrameLayout(this);
            this.adFrame.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            this.customViewContainer = new FrameLayout(this);
            this.customViewContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
            this.customViewContainer.setVisibility(View.GONE);
            this.adFrame.addView(this.customViewContainer);
            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            this.linearlayout = new FrameLayout(this);
            this.linearlayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            layout.addView(this.linearlayout);
            this.linearlayout.addView(this.adWebView);
            this.adFrame.addView(layout);
            this.adContainer.addView(this.adFrame);
            this.adWebView.setAdWebOldSdkListener(new WebOldSdkListener(this));
            this.adWebView.setOnActionListener(new ShareActionListener(this));
            this.adWebView.setWebViewClient(new LinkWebViewClient(this));
            this.adWebView.setWebChromeClient(new LibWebChromeClient(this));
            // This activity's onDownloadStart handles every download that adWebView starts.
            this.adWebView.setDownloadListener(this);
            this.adWebView.setOnTouchListener(new ZoomTouchListener(this));
        }
        int sizes = Utils.dip2px(this, 64.0f);
        int marginLeft = Utils.dip2px(this, 64.0f);
        RelativeLayout.LayoutParams szLayoutParams = new RelativeLayout.LayoutParams(sizes, marginLeft);
        szLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Builds the same five-button toolbar as initToolbar, but as a new urlBar aligned to the
     * bottom of a RelativeLayout appended to rootLayout. Each call adds another container and
     * replaces urlBar and the button fields. In the modes where rootLayout is null, the final
     * addView throws; the exception is caught and printed after the assets have loaded.
     */
    public final void initBrowserToolbar() {
        double density = LibScreenCalc.getDensity(this);
        double dp2px = LibScreenCalc.convertToScreenPixels(43, density);
        double dp2px2 = LibScreenCalc.convertToScreenPixels(10, density);
        double dp = LibScreenCalc.convertToScreenPixels(8, density);
        new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) dp2px2);
        RelativeLayout rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rllp.addRule(RelativeLayout.ABOVE, 51);
        RelativeLayout.LayoutParams tvll = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, (int) dp2px);
        tvll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.urlBar = new LinearLayout(this);
        this.urlBar.setId(51);
        this.urlBar.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams tv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) dp2px, 1.0f);
        tv.gravity = Gravity.CENTER_VERTICAL;
        try {
            InputStream cacheIs;
            // Same lookup order as initToolbar, and the backgrounds again come first because
            // wrapButton reads barPressedBackground.
            InputStream is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_bgimg.png");
            if (is == null) {
                is = LibUtilTool.openAsset(this, "webview_bar_bgimg.png");
            }
            this.barBackground = new BitmapDrawable(is);
            is.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_bgimg_prs.png");
            if (is == null) {
                is = LibUtilTool.openAsset(this, "webview_bar_bgimg_prs.png");
            }
            this.barPressedBackground = new BitmapDrawable(is);
            is.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_back_grey.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_back_grey.png");
            BitmapDrawable back = new BitmapDrawable(cacheIs);
            cacheIs.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_next_grey.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_next_grey.png");
            BitmapDrawable forward = new BitmapDrawable(cacheIs);
            cacheIs.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_pause.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_pause.png");
            BitmapDrawable refresh = new BitmapDrawable(cacheIs);
            cacheIs.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_share.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_share.png");
            BitmapDrawable share = new BitmapDrawable(cacheIs);
            cacheIs.close();
            is = getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_close.png");
            cacheIs = is != null ? is : LibUtilTool.openAsset(this, "webview_bar_close.png");
            BitmapDrawable close = new BitmapDrawable(cacheIs);
            cacheIs.close();
            BitmapDrawable refresh1 = loadAsset("button_refresh_1.png");
            BitmapDrawable refresh2 = loadAsset("button_refresh_2.png");
            BitmapDrawable refresh3 = loadAsset("button_refresh_3.png");
            BitmapDrawable refresh4 = loadAsset("button_refresh_4.png");
            BitmapDrawable refresh5 = loadAsset("button_refresh_5.png");
            BitmapDrawable refresh6 = loadAsset("button_refresh_6.png");
            BitmapDrawable refresh7 = loadAsset("button_refresh_7.png");
            BitmapDrawable refresh8 = loadAsset("button_refresh_8.png");
            BitmapDrawable refresh9 = loadAsset("button_refresh_9.png");
            BitmapDrawable refresh10 = loadAsset("button_refresh_10.png");
            BitmapDrawable refresh11 = loadAsset("button_refresh_11.png");
            BitmapDrawable refresh12 = loadAsset("button_refresh_12.png");
            this.backButton = new ImageView(this);
            this.backButton.setId(1);
            this.backButton.setImageDrawable(back);
            this.backButton.setPadding(0, (int) dp, 0, (int) dp);
            this.forwardButton = new ImageView(this);
            this.forwardButton.setId(2);
            this.forwardButton.setImageDrawable(forward);
            this.forwardButton.setPadding(0, (int) dp, 0, (int) dp);
            this.refreshButton = new ImageView(this);
            this.refreshButton.setImageDrawable(refresh);
            this.refreshButton.setVisibility(View.GONE);
            this.refreshLayout = new RelativeLayout(this);
            this.refreshLayout.setId(6);
            this.refreshLayout.setTag(Integer.valueOf(6));
            this.loadingView = new ImageView(this);
            AnimationDrawable loadingAnim = new AnimationDrawable();
            loadingAnim.addFrame(refresh1, 120);
            loadingAnim.addFrame(refresh2, 120);
            loadingAnim.addFrame(refresh3, 120);
            loadingAnim.addFrame(refresh4, 120);
            loadingAnim.addFrame(refresh5, 120);
            loadingAnim.addFrame(refresh6, 120);
            loadingAnim.addFrame(refresh7, 120);
            loadingAnim.addFrame(refresh8, 120);
            loadingAnim.addFrame(refresh9, 120);
            loadingAnim.addFrame(refresh10, 120);
            loadingAnim.addFrame(refresh11, 120);
            loadingAnim.addFrame(refresh12, 120);
            loadingAnim.setOneShot(false);
            this.loadingView.setImageDrawable(loadingAnim);
            RelativeLayout.LayoutParams ivpp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            ivpp.setMargins(0, (int) dp, 0, (int) dp);
            this.refreshLayout.addView(this.loadingView, ivpp);
            this.refreshLayout.addView(this.refreshButton, ivpp);
            this.refreshLayout.setOnTouchListener(new NavigationTouchListener(this));
            ImageView shareButton = new ImageView(this);
            shareButton.setId(4);
            shareButton.setImageDrawable(share);
            shareButton.setOnTouchListener(new NavigationTouchListener(this));
            shareButton.setPadding(0, (int) dp, 0, (int) dp);
            ImageView closeButton = new ImageView(this);
            closeButton.setId(5);
            closeButton.setImageDrawable(close);
            closeButton.setOnTouchListener(new NavigationTouchListener(this));
            closeButton.setPadding(0, (int) dp, 0, (int) dp);
            this.urlBar.setBackgroundDrawable(this.barBackground);
            this.urlBar.addView(wrapButton(this.backButton, 8), tv);
            this.urlBar.addView(wrapButton(this.forwardButton, 9), tv);
            this.urlBar.addView(wrapButton(this.refreshLayout, 13), tv);
            this.urlBar.addView(wrapButton(shareButton, 11), tv);
            this.urlBar.addView(wrapButton(closeButton, 12), tv);
            // The bar is 43 dp tall and aligned to the bottom of its container.
            rl.addView(this.urlBar, tvll);
            this.rootLayout.addView(rl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only for configuration changes the activity is declared to handle. In web-view mode
     * setupAdWebView runs again, but its null checks keep the views; in the other modes the popup
     * is dismissed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.isWebViewMode) {
            setupAdWebView();
        } else if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }

    /**
     * The download goes through DownloadManager only when all four of these hold: adWebView has no
     * page URL, the API level is at least 9, the mimetype is
     * application/vnd.android.package-archive and storage is mounted. In every other case the URL
     * is opened with a VIEW intent. For example, the same APK link with a page URL already set
     * goes to the VIEW intent. Afterwards the activity closes whenever there is still no page URL.
     * Any exception, including one from a null adWebView, is logged through LogUtil.
     */
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            LogUtil.addLog("onDownloadStart");
            int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);
            if (this.adWebView.getUrl() != null || currentapiVersion < 9 || !mimetype.equalsIgnoreCase("application/vnd.android.package-archive") || !Environment.getExternalStorageState().equals("mounted")) {
                Uri location = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", location);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Only video/mp4 gets an explicit type; other downloads are opened by URL alone.
                if (mimetype.equalsIgnoreCase("video/mp4")) {
                    intent.setDataAndType(location, mimetype);
                }
                startActivity(intent);
            } else {
                String contentDisposition2 = contentDisposition;
                String url2 = url;

                // DownloadManager is reached through reflection
                try {
                    Context context = this;
                    // The service name comes from Context.DOWNLOAD_SERVICE, and the request is
                    // built through reflection on DownloadManager$Request. Any reflective failure
                    // skips the download and is only printed.
                    Object downloadService = context.getSystemService(Context.class.getField("DOWNLOAD_SERVICE").get(null).toString());
                    Uri uri = Uri.parse(url2);
                    Class<?> downloadManagerRequestClass = getClass().getClassLoader().loadClass("android.app.DownloadManager$Request");
                    Object downloadManagerRequest = downloadManagerRequestClass.getConstructor(new Class[]{Uri.class}).newInstance(new Object[]{uri});
                    Method setAllowedNetworkTypes = downloadManagerRequestClass.getMethod("setAllowedNetworkTypes", new Class[]{Integer.TYPE});
                    // Allows mobile and Wi-Fi by OR-ing the two flag constants, and disallows
                    // roaming below.
                    setAllowedNetworkTypes.invoke(downloadManagerRequest, new Object[]{Integer.valueOf(downloadManagerRequestClass.getField("NETWORK_MOBILE").getInt(null) | downloadManagerRequestClass.getField("NETWORK_WIFI").getInt(null))});
                    Method setAllowedOverRoaming = downloadManagerRequestClass.getMethod("setAllowedOverRoaming", new Class[]{Boolean.TYPE});
                    setAllowedOverRoaming.invoke(downloadManagerRequest, new Object[]{Boolean.valueOf(false)});
                    MimeTypeMap singleton = MimeTypeMap.getSingleton();
                    // The MIME type is derived from the URL's extension rather than the mimetype
                    // argument; an unknown extension gives null.
                    String mimeTypeFromExtension = singleton.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url2));
                    Method setMimeType = downloadManagerRequestClass.getMethod("setMimeType", new Class[]{String.class});
                    setMimeType.invoke(downloadManagerRequest, new Object[]{mimeTypeFromExtension});
                    Method setShowRunningNotification = downloadManagerRequestClass.getMethod("setShowRunningNotification", new Class[]{Boolean.TYPE});
                    setShowRunningNotification.invoke(downloadManagerRequest, new Object[]{Boolean.valueOf(true)});
                    Method setVisibleInDownloadsUi = downloadManagerRequestClass.getMethod("setVisibleInDownloadsUi", new Class[]{Boolean.TYPE});
                    setVisibleInDownloadsUi.invoke(downloadManagerRequest, new Object[]{Boolean.valueOf(true)});
                    boolean isDown = Environment.getExternalStorageState().equals("mounted");
                    Method setDestinationInExternalPublicDir = downloadManagerRequestClass.getMethod("setDestinationInExternalPublicDir", new Class[]{String.class, String.class});
                    // Builds a 14-digit yyyyMMddHHmmss stamp. A URL ending /Game.APK becomes
                    // game<stamp>.apk, because the name is lowercased. A URL ending /get?id=7
                    // becomes get?id=7<stamp>.apk. A trailing slash leaves <stamp>.apk.
                    Date today = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    String fileName = sdf.format(today);
                    String randomName = fileName + ".apk";
                    String subStringFileName;
                    if (url2 != null && url2.lastIndexOf("/") != -1 && (subStringFileName = url2.substring(url2.lastIndexOf("/") + 1)) != null && subStringFileName.length() > 0) {
                        if (!subStringFileName.toLowerCase().contains(".apk")) {
                            randomName = subStringFileName + fileName + ".apk";
                        } else {
                            randomName = subStringFileName.toLowerCase().replace(".apk", fileName + ".apk");
                        }
                    }
                    // The outer branch already required mounted storage, so this always holds
                    // here. A usable Content-Disposition filename, reduced to its last path
                    // segment, replaces the name derived from the URL.
                    if (isDown) {
                        if (contentDisposition2 != null && contentDisposition2.length() > 0) {
                            String dispositionName = dispositionFileName(contentDisposition2);
                            if (dispositionName != null) {
                                randomName = dispositionName;
                            }
                        }
                        // DIRECTORY_DOWNLOADS is read reflectively; an empty value falls back to
                        // the SD path plus /download.
                        String PUBLIC_DIR = Environment.class.getField("DIRECTORY_DOWNLOADS").get(null).toString();
                        if (PUBLIC_DIR.length() == 0) {
                            PUBLIC_DIR = Utils.getSDPath() + "/download";
                        }
                        setDestinationInExternalPublicDir.invoke(downloadManagerRequest, new Object[]{PUBLIC_DIR, randomName});
                    }
                    Method setTitle = downloadManagerRequestClass.getMethod("setTitle", new Class[]{CharSequence.class});
                    setTitle.invoke(downloadManagerRequest, new Object[]{"下载应用"});
                    Method enqueue = getClass().getClassLoader().loadClass("android.app.DownloadManager").getMethod("enqueue", new Class[]{downloadManagerRequestClass});
                    // enqueue returns the download id, which names the tracking file below.
                    long downloadId = ((Long) enqueue.invoke(downloadService, new Object[]{downloadManagerRequest})).longValue();
                    // With a download track, its encrypted bytes are written to the private file
                    // ad_download_<stamp>_<id>.txt; without a track, no file is written.
                    if (this.downloadTrack != null && this.downloadTrack.length() > 0) {
                        String time = sdf.format(new Date());
                        FileOutputStream fio = openFileOutput("ad_download_" + time + "_" + downloadId + ".txt", Context.MODE_PRIVATE);
                        fio.write(EncryptUtil.encrypt(this.downloadTrack.getBytes()));
                        fio.flush();
                        fio.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Applies after either branch: with no page URL the activity closes.
            if (this.adWebView.getUrl() == null) {
                closeView();
            }
        } catch (Exception e2) {
            LogUtil.addErrorLog(e2.getMessage());
        }
    }

    /**
     * Extracts the filename parameter from a Content-Disposition header, case-insensitively,
     * quoted or not, stopping at a quote or semicolon. Returns its last path segment, or null when
     * nothing matches or the segment is unusable. For example, attachment; FileName="dir/app.apk"
     * gives app.apk.
     */
    private static String dispositionFileName(String contentDisposition) {
        Matcher m = Pattern.compile("filename\\s*=\\s*\"?([^\";]*)\"?", Pattern.CASE_INSENSITIVE).matcher(contentDisposition);
        return m.find() ? lastPathSegment(m.group(1)) : null;
    }

    /**
     * Keeps the text after the last / or \, trimmed, and returns null for an empty result, "." or
     * "..". For example, "..\a.apk " gives "a.apk" and "x/.." gives null. Without either
     * separator, the whole trimmed name is kept.
     */
    private static String lastPathSegment(String name) {
        String result = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1).trim();
        if (result.length() == 0 || result.equals(".") || result.equals("..")) {
            return null;
        }
        return result;
    }

    /**
     * In web-view mode it first stops adWebView, clears its memory cache without disk files,
     * detaches it, clears history, frees memory and destroys it. It then hides any custom view and
     * notifies its callback, and stops recordThread. Finally it sends the resume calls to the
     * three static listeners and clears them, along with browserView and adEntity. Every mode then
     * finishes.
     */
    final void closeView() {
        LogUtil.addLog("closeLibWebView");
        if (this.isWebViewMode) {
            if (this.adWebView != null) {
                this.adWebView.stopLoading();
                this.adWebView.clearCache(false);
                this.linearlayout.removeView(this.adWebView);
                this.adWebView.clearHistory();
                this.adWebView.freeMemory();
                this.adWebView.destroy();
                this.adWebView = null;
            }
            if (this.customView != null) {
                this.customView.setVisibility(View.GONE);
                this.customViewContainer.removeView(this.customView);
                this.customView = null;
                this.customViewContainer.setVisibility(View.GONE);
                this.customViewCallback.onCustomViewHidden();
            }
            // Failures in the listeners or recordThread are caught, so finish below still runs.
            try {
                if (this.recordThread != null) {
                    this.recordThread.stopBlow();
                    this.recordThread = null;
                }
                if (bannerListener != null) {
                    bannerListener.bannerLandingPageResume();
                }
                if (fsListener != null) {
                    fsListener.fsLandingPageResume();
                }
                if (videoListener != null) {
                    videoListener.videoLandingPageResume();
                }
                bannerListener = null;
                fsListener = null;
                videoListener = null;
                // Cleared only while openWeb holds; because openWeb is static, a later launch may
                // have changed it.
                if (openWeb) {
                    AdBaseController.browserView = null;
                }
                adEntity = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    /**
     * Starts a new ShortcutThread for url on each call. The synchronized lock covers only creating
     * and starting the thread, not the thread's own work.
     */
    final synchronized void runInBackground(String url) {
        new ShortcutThread(this, url).start();
    }

    // Shows the pressed background of a toolbar button (background id = button id + 7).
    static void showPressedBackground(LibWebView view, int id) {
        // Does nothing when urlBar is null or no pressed background has that id; for example, id 4
        // (share) makes view 11 visible.
        View pressed;
        if (view.urlBar != null && (pressed = view.urlBar.findViewById(id + 7)) != null) {
            pressed.setVisibility(View.VISIBLE);
        }
    }

    // Fades out the pressed background of a toolbar button.
    static void hidePressedBackground(LibWebView view, int id) {
        View pressed;
        if (view.urlBar != null && (pressed = view.urlBar.findViewById(id + 7)) != null) {
            // Over 300 ms, the pressed view shrinks horizontally from 100% to 80% around its
            // centre while fading to transparent. PressedAnimationListener, given the view,
            // receives the scale animation's events.
            PressedAnimationListener listener = new PressedAnimationListener(view, pressed);
            ScaleAnimation scale = new ScaleAnimation(1.0f, 0.8f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scale.setInterpolator(new AccelerateInterpolator());
            scale.setAnimationListener(listener);
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(scale);
            set.addAnimation(alpha);
            set.setDuration(300L);
            pressed.startAnimation(set);
        }
    }

    /**
     * Anchors the popup to urlBar with the current url; a null urlBar is passed through unchanged.
     */
    static void showPopup(LibWebView view) {
        if (view.dialog != null) {
            view.dialog.show(view.urlBar, view.url);
        }
    }

    // Updates back/forward/refresh buttons after the page in webView has loaded.
    static void updateToolbar(LibWebView view) {
        // Icons are reloaded from the assets on every call. Enabled back and forward icons get a
        // NavigationTouchListener, and grey ones lose theirs, so a disabled button ignores
        // touches. Any failure is printed and leaves the remaining buttons as they were. Uses
        // view.webView, so it only fits browser mode.
        try {
            view.loading = false;
            if (view.webView.canGoBack()) {
                InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_back.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(view, "webview_bar_back.png");
                }
                view.backButton.setImageDrawable(new BitmapDrawable(is));
                is.close();
                view.backButton.setOnTouchListener(new NavigationTouchListener(view));
            } else {
                InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_back_grey.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(view, "webview_bar_back_grey.png");
                }
                view.backButton.setImageDrawable(new BitmapDrawable(is));
                is.close();
                view.backButton.setOnTouchListener(null);
            }
            if (view.webView.canGoForward()) {
                InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_next.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(view, "webview_bar_next.png");
                }
                view.forwardButton.setImageDrawable(new BitmapDrawable(is));
                is.close();
                view.forwardButton.setOnTouchListener(new NavigationTouchListener(view));
            } else {
                InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_next_grey.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(view, "webview_bar_next_grey.png");
                }
                view.forwardButton.setImageDrawable(new BitmapDrawable(is));
                is.close();
                view.forwardButton.setOnTouchListener(null);
            }
            InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_refresh.png");
            if (is == null) {
                is = LibUtilTool.openAsset(view, "webview_bar_refresh.png");
            }
            view.refreshButton.setImageDrawable(new BitmapDrawable(is));
            is.close();
            view.refreshButton.setVisibility(View.VISIBLE);
            view.loadingView.setVisibility(View.GONE);
            // Tag 3 marks the loaded state of the refresh slot.
            view.refreshLayout.setTag(3);
            view.refreshLayout.setOnTouchListener(new NavigationTouchListener(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Updates back/forward/refresh buttons after the page in adWebView has loaded.
    static void updateAdToolbar(LibWebView view) {
        // Same steps as updateToolbar, applied to adWebView. It also needs the toolbar fields,
        // which web-view mode creates only in initBrowserToolbar; before that, the exception is
        // caught and printed.
        try {
            view.loading = false;
            if (view.adWebView.canGoBack()) {
                InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_back.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(view, "webview_bar_back.png");
                }
                view.backButton.setImageDrawable(new BitmapDrawable(is));
                is.close();
                view.backButton.setOnTouchListener(new NavigationTouchListener(view));
            } else {
                InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_back_grey.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(view, "webview_bar_back_grey.png");
                }
                view.backButton.setImageDrawable(new BitmapDrawable(is));
                is.close();
                view.backButton.setOnTouchListener(null);
            }
            if (view.adWebView.canGoForward()) {
                InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_next.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(view, "webview_bar_next.png");
                }
                view.forwardButton.setImageDrawable(new BitmapDrawable(is));
                is.close();
                view.forwardButton.setOnTouchListener(new NavigationTouchListener(view));
            } else {
                InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_next_grey.png");
                if (is == null) {
                    is = LibUtilTool.openAsset(view, "webview_bar_next_grey.png");
                }
                view.forwardButton.setImageDrawable(new BitmapDrawable(is));
                is.close();
                view.forwardButton.setOnTouchListener(null);
            }
            InputStream is = view.getClass().getResourceAsStream("/com/solrelia/module/lib/assets/webview_bar_refresh.png");
            if (is == null) {
                is = LibUtilTool.openAsset(view, "webview_bar_refresh.png");
            }
            view.refreshButton.setImageDrawable(new BitmapDrawable(is));
            is.close();
            view.refreshButton.setVisibility(View.VISIBLE);
            view.loadingView.setVisibility(View.GONE);
            view.refreshLayout.setTag(3);
            view.refreshLayout.setOnTouchListener(new NavigationTouchListener(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Switches the refresh button to the running loading animation.
    static void showLoading(LibWebView view) {
        // Marks loading, shows the spinner, starts its frames when a drawable is set, and sets tag
        // 6. The refresh slot gets a new touch listener in this state as well.
        try {
            view.loading = true;
            view.refreshButton.setVisibility(View.GONE);
            view.loadingView.setVisibility(View.VISIBLE);
            if (view.loadingView.getDrawable() != null) {
                ((AnimationDrawable) view.loadingView.getDrawable()).start();
            }
            view.refreshLayout.setTag(6);
            view.refreshLayout.setOnTouchListener(new NavigationTouchListener(view));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static bridge that lets helper classes reach notifyPageComplete.
     */
    static void completePage(LibWebView view) {
        view.notifyPageComplete();
    }

    /**
     * Clears videoStarted so startVideo can run again, and returns false whatever is passed.
     */
    static boolean resetVideoStarted(LibWebView view, boolean started) {
        view.videoStarted = false;
        return false;
    }

    /**
     * Sets videoView to null and returns null; startVideo and onWindowFocusChanged then leave the
     * video alone.
     */
    static AdVideoView clearVideoView(LibWebView view, AdVideoView video) {
        view.videoView = null;
        return null;
    }

    /**
     * Sets visible to false and returns false, whatever is passed.
     */
    static boolean clearVisible(LibWebView view, boolean value) {
        view.visible = false;
        return false;
    }

    /**
     * Sets videoPaused and returns true; onWindowFocusChanged clears it when playback restarts.
     */
    static boolean markVideoPaused(LibWebView view, boolean paused) {
        view.videoPaused = true;
        return true;
    }
}
