/*
 * Hosts banner and custom-size ads in a RelativeLayout that swaps ad sub views, animates each swap
 * and can overlay a close button. Construction runs init, which sets weak references, queues
 * config loading on the SchedulerService and starts a LoadAdThread with a size picked from the
 * constructor arguments. isReadyLoadAd later marks config as loaded and schedules a
 * ControllerRunnable. Rotation starts through StartRotateRunnable on the Handler only while window
 * focus, window visibility, view visibility, activity state and config-loaded flags are all true,
 * and core is paused otherwise. pushSubView puts a new ad view in place, and onInterceptTouchEvent
 * sends each ACTION_DOWN either to the close handling or to core's click reporting.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.anim.FlipAnimation;
import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.listener.LibListener;
import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.util.CacheCleaner;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibLayoutPosition;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibType;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.util.NetworkJudge;
import com.solrelia.module.lib.util.RepeatCheck;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

/**
 * 广告布局类
 *
 */
public class LibLayout extends RelativeLayout implements LibConfigInterface {
    /**
     * Config接口
     */
    public LibConfigCenter configCenter;
    /**
     * Weak so this layout does not by itself keep the Activity reachable; code such as
     * loadInstalledApps and pushSubView checks get() for null before use.
     */
    public WeakReference<Activity> activityReference;
    /**
     * 广告框架的Layout的引用
     */
    public WeakReference<LibLayout> adsMogoLayoutReference;
    /**
     * Points at this layout itself, set in init; pushSubView adds and removes ad views through it
     * and casts it back to LibLayout.
     */
    public WeakReference<RelativeLayout> superViewReference;
    /**
     * Package-visible; null or isStopped is read as no request in progress, which lets refreshAd
     * and updateAdState start rotation. clearThread sets it back to null.
     */
    LibCore core;
    /**
     * All three are private and change only in the view callbacks below; window visibility starts
     * false, so no rotation starts before onWindowVisibilityChanged first reports VISIBLE, while
     * focus and view visibility start true.
     */
    private boolean windowVisibilityFlag = false, windowFocusFlag = true, adViewVisibilityFlag = true;
    /**
     * Package-visible and never changed in this class; it is the fifth condition for rotation, so
     * clearing it from elsewhere pauses the ad at the next updateAdState.
     */
    boolean activityStateFlag = true;
    /**
     * Set only in isReadyLoadAd; until then refreshAd rejects every call and updateAdState never
     * starts rotation.
     */
    private boolean getInfoFinishFlag = false;
    /**
     * Bound to the constructing thread's Looper; StartRotateRunnable is posted through it.
     */
    public final Handler handler = new Handler();
    /**
     * Runs InitConfigRunnable, ControllerRunnable and RefreshRunnable; clearThread shuts it down.
     */
    public final SchedulerService scheduler = new SchedulerService();
    LibListener libListener;
    /**
     * Close-button drawable; while it is null pushSubView builds no close control.
     */
    BitmapDrawable backgroundDrawable;
    Button closeButton = null;
    RelativeLayout.LayoutParams closeButtonParams = null;

    /**
     * Overlay holding the close control, replaced with a new instance each time pushSubView builds
     * one and appended above the ad.
     */
    RelativeLayout closeLayout = null;

    private RelativeLayout.LayoutParams adLayoutParams = null;

    /**
     * Static and shared by all layouts but read only in init, so setAllADEnable changes the
     * starting visibility of layouts constructed afterwards, not of ones already built.
     */
    private static boolean allADEnable = true;

    private boolean adEnable = true;
    public boolean downloadIsShowDialog = false;
    public boolean isOtherSizes = true;
    /**
     * Mirrors the last visibility set through setCloseButtonVisibility; the close hit test in
     * onInterceptTouchEvent is skipped while false.
     */
    private boolean closeButtonShown = true;
    /**
     * Formatted with a fixed name to form the XML namespace URI under which the custom attributes
     * are read.
     */
    private String urlTemplate = "http://www.%s.com";

    /**
     * Most recently pushed ad view; a close tap notifies its AdViewContainer.
     */
    private ViewGroup currentSubView;

    /**
     * Previous ad view, left attached during a transition; pushSubView spares it when clearing old
     * children and stores the new view here at the end.
     */
    ViewGroup lastSubView = null;

    boolean animating = false;
    /**
     * At most one pending HideTask; startSubViewTimer and cancelTimer replace or cancel it.
     */
    Timer refreshTimer;


    /**
     * 标准广告构造函数
     *
     * @param activity       上下文赋值，通常为一个Activity类
     * @param appid          开发者在系统中获得的ID标志
     */
    public LibLayout(Activity activity, String appid) {
        // Default banner: type 2, bannerSize 0, automatic refresh; the layout is not added to any
        // parent, so the caller adds it.
        super(activity);
        init(activity, appid, 2, false, 0, false);
    }
    public LibLayout(Activity activity, String appid, boolean manualRefresh) {
        super(activity);
        init(activity, appid, 2, false, 0, manualRefresh);
    }
    /**
     * 标准广告构造函数
     *
     * @param activity       上下文赋值，通常为一个Activity类
     * @param appid          开发者在系统中获得的ID标志
     * @param bannerSize     广告尺寸
     */
    public LibLayout(Activity activity, String appid, int bannerSize) {
        super(activity);
        init(activity, appid, 2, false, bannerSize, false);
    }
    /**
     * 标准广告构造函数
     *
     * @param activity       上下文赋值，通常为一个Activity类
     * @param appid          开发者在系统中获得的ID标志
     * @param bannerSize     广告尺寸
     * @param manualRefresh  banner状态手动刷新开关
     */
    public LibLayout(Activity activity, String appid, int bannerSize, boolean manualRefresh) {
        super(activity);
        init(activity, appid, 2, false, bannerSize, manualRefresh);
    }
    /**
     * 该标准构造函数
     *
     * @param activity       上下文赋值，通常为一个Activity类
     * @param appid          开发者在系统中获得的ID标志
     * @param bannerSize     广告尺寸
     * @param position       广告显示位置
     */
    public LibLayout(Activity activity, String appid, LibLayoutPosition position, int bannerSize, boolean manualRefresh) {
        // Besides init, this constructor attaches itself to the Activity content through
        // addContentView with wrap-content size and a gravity chosen from position; a null or
        // unlisted position leaves the default gravity.
        super(activity);
        init(activity, appid, 2, false, bannerSize, manualRefresh);
        Activity ac = null;
        if (activityReference != null) {
            ac = activityReference.get();
        }
        // activityReference stays null if init failed before setting it, since init swallows its
        // own exceptions; the layout is then not attached.
        if (ac == null) {
            L.d("AdsMOGO SDK", "addContentView failure error: activity is null");
            return;
        }
        FrameLayout.LayoutParams lpFitTop = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == LibLayoutPosition.LEFT_TOP) {
            lpFitTop.gravity = Gravity.LEFT | Gravity.TOP;
        } else if (position == LibLayoutPosition.CENTER_TOP) {
            lpFitTop.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else if (position == LibLayoutPosition.RIGHT_TOP) {
            lpFitTop.gravity = Gravity.RIGHT | Gravity.TOP;
        } else if (position == LibLayoutPosition.LEFT_MIDDLE) {
            lpFitTop.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if (position == LibLayoutPosition.CENTER_MIDDLE) {
            lpFitTop.gravity = Gravity.CENTER;
        } else if (position == LibLayoutPosition.RIGHT_MIDDLE) {
            lpFitTop.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else if (position == LibLayoutPosition.LEFT_BOTTOM) {
            lpFitTop.gravity = Gravity.LEFT | Gravity.BOTTOM;
        } else if (position == LibLayoutPosition.CENTER_BOTTOM) {
            lpFitTop.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        } else if (position == LibLayoutPosition.RIGHT_BOTTOM) {
            lpFitTop.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        }
        ac.addContentView(this, lpFitTop);
    }
    /**
     * 自定义广告构造函数
     *
     * @param activity      上下文赋值，通常为一个Activity类
     * @param appid         开发者在系统中获得的ID标志
     * @param adSizeX       广告宽度
     * @param adSizeY       广告高度
     * @param adType        广告类型
     * @param manualRefresh 是否手动刷新
     */
    public LibLayout(Activity activity, String appid, int adSizeX, int adSizeY, LibType adType, boolean manualRefresh) {
        super(activity);
        // A non-positive width or height returns before init, leaving a layout that loads nothing
        // and has no references set.
        if (adSizeX <= 0 || adSizeY <= 0) {
            Log.e("AdsMOGO SDK", "width or height <= 0");
            return;
        }
        // Banner maps to type 2 and Custom to 16, both with isReturnArea true and adSize 0; any
        // other LibType skips init.
        if (adType == LibType.Banner)
            init(activity, appid, 2, false, adSizeX, adSizeY, adType, true, 0, manualRefresh);
        else if (adType == LibType.Custom)
            init(activity, appid, 16, false, adSizeX, adSizeY, adType, true, 0, manualRefresh);
    }

    /**
     * Inflation path: reads appid, adsize and manualRefresh from attributes in the namespace built
     * from urlTemplate, then runs the short init.
     */
    public LibLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        String appid = "";
        // A resource reference wins; only when none is present is the raw attribute string used. A
        // missing appid is only logged and init still runs with it.
        int resourceId = attrs.getAttributeResourceValue(String.format(urlTemplate, "adsmogo"), "appid", 0);
        if (resourceId == 0) {
            appid = attrs.getAttributeValue(String.format(urlTemplate, "adsmogo"), "appid");
        } else {
            appid = getResources().getString(resourceId);
        }
        if (appid == null || appid.equals("")) {
            L.e("AdsMOGO SDK", "You forget input appId for xml type!!");
        }

        int resourceId2 = attrs.getAttributeResourceValue(String.format(urlTemplate, "adsmogo"), "adsize", 0);
        String adSize;
        if (resourceId2 == 0) {
            adSize = attrs.getAttributeValue(String.format(urlTemplate, "adsmogo"), "adsize");
        } else {
            adSize = getResources().getString(resourceId2);
        }
        int bannerSize = 0;
        boolean manualRefresh = attrs.getAttributeBooleanValue(String.format(urlTemplate, "adsmogo"), "manualRefresh", false);
        // adsize names map to bannerSize 0 to 3; unknown or missing names keep 0, and only 3
        // changes the requested size in init.
        if (!TextUtils.isEmpty(adSize)) {
            if (adSize.equals("AdsMoGoBanner")) {
                bannerSize = 0;
            } else if (adSize.equals("AdsMoGoMediumBanner")) {
                bannerSize = 1;
            } else if (adSize.equals("AdsMoGoLargerBanner")) {
                bannerSize = 2;
            } else if (adSize.equals("LibAutomaticScreen")) {
                bannerSize = 3;
            }
        }
        try {
            // XML layouts need an Activity context; a ClassCastException here leaves the layout
            // uninitialized with only a log entry.
            init((Activity) context, appid, 2, false, bannerSize, manualRefresh);
        } catch (ClassCastException e) {
            L.e("AdsMOGO SDK", "Use inflater Must be in Activity", e);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "init error", e);
        }
    }

    /**
     * 手动(主动)刷新
     */
    public void refreshAd() {
        // Manual refresh is accepted only after config is loaded, in manual mode, when core is
        // absent or stopped and when all visibility flags hold; each rejection only logs and
        // returns.
        try {
            if (!getInfoFinishFlag) {
                L.e("AdsMOGO SDK", "getInfoFinishFlag is false,call refreshAd fail");
                return;
            }
            // Manual mode counts only with a cycle of at least 30000 ms; for example cycleTime
            // 20000 fails here, because below 30000 ms updateAdState rotates automatically.
            if (configCenter == null || !configCenter.isManualRefresh() || configCenter.adsMogoConfigDataList
                    .getCurConfigData().getExtra().cycleTime < 30000) {
                L.e("AdsMOGO SDK", "Banner is not ManualRefresh mode,call refreshAd fail");
                return;
            }
            // A core that exists and is not stopped has a request in progress, so a second one is
            // refused.
            if (core != null && (!core.isStopped)) {
                L.e("AdsMOGO SDK", "Banner is requesting, call refreshAd fail");
                return;
            }
            // The same five conditions as updateAdState; posting to the handler runs the rotation
            // start on the handler's thread.
            if (windowFocusFlag && windowVisibilityFlag && adViewVisibilityFlag && activityStateFlag && getInfoFinishFlag) {
                handler.post(new StartRotateRunnable(this));
                L.i("AdsMOGO SDK", "Banner call refreshAd success");
            } else {
                L.e("AdsMOGO SDK", "windowFocusChangedFlag:" +
                        windowFocusFlag + ",activityStateFlag:" + activityStateFlag + ",windowVisibilityFlag:" + windowVisibilityFlag + ",adViewVisibilityFlag:" +
                        adViewVisibilityFlag + ",getInfoFinishFlag:" + getInfoFinishFlag + ", call refreshAd fail");
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "Banner refreshAd Exception:" +
                    e.getMessage());
        }

    }

    /**
     * Full setup used by every constructor that initializes; each step is inside one try, so any
     * failure is logged and the constructor returns normally with later fields possibly unset.
     */
    private void init(Activity activity, String publisherId, int type, boolean isReturnId,
                      int adSizeX, int adSizeY, LibType adType, boolean isReturnArea,
                      int adSize, boolean manualRefresh) {
        try {
            if (allADEnable) {
                this.setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.GONE);
            }
            L.d_developer("AdsMOGO SDK", "Welcome to use Mogo SDK 1.6.3\n" +
                    "Your appId is " + publisherId + "\n adtype is " + type);
            L.d("AdsMOGO SDK", "Internal version number :337");

            //监听程序是否退出
            int sdkVserion = Build.VERSION.SDK_INT;

            try {
                if (sdkVserion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // Lifecycle callbacks exist only from API 14, so older devices skip them; a
                    // failure registering is logged and init continues.
                    activity.getApplication().registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));
                }
            } catch (Exception e) {
                L.w("AdsMOGO SDK", "adsmogolayout registerActivityLifecycleCallbacks error", e);
            }
            // These references are set only here, so they stay null if anything above throws.
            adsMogoLayoutReference = new WeakReference<LibLayout>(this);
            superViewReference = new WeakReference<RelativeLayout>(this);
            activityReference = new WeakReference<Activity>(activity);

            // Config loading is queued with zero delay and init does not wait for it;
            // getInfoFinishFlag stays false until isReadyLoadAd.
            scheduler.scheduleNow(new InitConfigRunnable(this, this, activity, publisherId, type, isReturnId, adSizeX, adSizeY, adType, isReturnArea, adSize, manualRefresh), 0, TimeUnit.SECONDS);
            // Defaults are 320 x 50 with type code 1, kept when no branch below matches.
            int width = 320;
            int height = 50;
            int adType2 = 1;

            try {
                // Type 16 with a positive size gives code 10, a type-2 Banner with an explicit
                // size gives 15, and adSize 3 derives the size from the screen; the short init
                // always passes type 2 and size 0 x 0, so only the third branch or the defaults
                // apply there.
                if (type == 16 && adSizeX > 0 && adSizeY > 0) {
                    width = adSizeX;
                    height = adSizeY;
                    adType2 = 10;
                } else if (type == 2
                        && adSizeX > 0 && adSizeY > 0 && adType == LibType.Banner) {
                    width = adSizeX;
                    height = adSizeY;
                    adType2 = 15;
                } else if (type == 2 && adSize == 3) {
                    // Width in dp is screen pixels divided by density, height is 15.6% of the
                    // pixel width divided by density: a 1080 px screen at density 3 gives 360 x 56
                    // (1080 × 0.156 = 168, 168 / 3 = 56).
                    double density = LibScreenCalc.getDensity(activity);
                    int[] wh = LibScreenCalc.getWidthAndHeight(activity);
                    int tempWidth = 0;
                    if (wh.length > 1) {
                        width = (int) (wh[0] / density);
                        tempWidth = (int) (wh[0] * 0.156);
                        height = (int) (tempWidth / density);
                    }
                }
            } catch (Exception e) {
                // Any failure measuring the screen falls back to the 320 x 50 defaults.
                width = 320;
                height = 50;
                adType2 = 1;
            }
            // Ad loading starts on a new thread with the size and type code chosen above.
            LoadAdThread loadAdThread = new LoadAdThread(this, publisherId, activity, width, height, adType2);
            Thread thread = new Thread(loadAdThread);
            thread.start();
            Intent AdsMogo = new Intent(activity, UpdateService.class);
            Intent CountService = new Intent(activity, com.solrelia.module.lib.controller.service.CountService.class);
            // The two services count as configured only if both resolve from the package manifest;
            // cpaServiceState is then "0", otherwise "1".
            if ((activity.getPackageManager().resolveService(AdsMogo, 0) != null)
                    && (activity.getPackageManager().resolveService(CountService, 0) != null)) {
                LibUtil.cpaServiceState = "0";
                L.e("AdsMOGO SDK", "cpaService  is  configured");
            } else {
                LibUtil.cpaServiceState = "1";
                L.e("AdsMOGO SDK", "cpaService  is not configured");
            }
            LibUtilTool.checkBaiduSdk(activity);

        } catch (Exception e) {
            L.e("AdsMOGO SDK", "adsmogolayout init error ", e);
        }
    }

    private void init(Activity activity, String publisherId, int type,
                      boolean isReturnId, int adSize, boolean manualRefresh) {

        // The type and isReturnId arguments are not used: 2 and false are passed, with no explicit
        // size or LibType, and bannerSize goes on as adSize, where init itself checks only for 3.
        init(activity, publisherId, 2, false, 0, 0, null, true,
                adSize, manualRefresh);

    }

    /**
     * Runs RefreshRunnable on the scheduler with zero delay; the spacing between calls is up to
     * the caller.
     */
    public final void startThirtyMinuteRefresh() {
        L.d("AdsMOGO SDK", "banner thirtyMinutesRefresh");
        scheduler.scheduleNow(new RefreshRunnable(this), 0, TimeUnit.SECONDS);
    }

    /**
     * Each view callback below stores one flag and re-runs updateAdState before calling the
     * superclass, so visibility and focus changes pause or restart rotation at once.
     */
    protected void onWindowVisibilityChanged(int visibility) {
        L.d("AdsMOGO SDK", "layout onWindowVisibilityChanged");
        windowVisibilityFlag = (visibility == View.VISIBLE);
        updateAdState();
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        L.d("AdsMOGO SDK", "layout onVisibilityChanged");
        adViewVisibilityFlag = (visibility == View.VISIBLE);
        updateAdState();

        super.onVisibilityChanged(changedView, visibility);

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        windowFocusFlag = hasWindowFocus;
        L.d("AdsMOGO SDK", "layout onWindowFocusChanged");
        updateAdState();
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Clears any running transition animation first so a hidden layout does not keep animating;
     * this also runs for the visibility set in init and setADEnable.
     */
    @Override
    public void setVisibility(int visibility) {
        L.d("AdsMOGO SDK", "adsmogoLayout setVisibility" + visibility);
        this.clearAnimation();
        super.setVisibility(visibility);
    }

    /**
     * With all five flags true and no running core, starts rotation unless manual refresh is on
     * with a cycle of at least 30000 ms; with any flag false it pauses an existing core. Manual
     * mode with cycleTime 60000 waits for refreshAd, while manual mode with 10000 still rotates.
     */
    final void updateAdState() {
        L.d("AdsMOGO SDK", "LibLayout changeAdviewState");
        L.d("AdsMOGO SDK", "windowFocusChangedFlag>" + windowFocusFlag
                + "<windowVisibilityFlag>" + windowVisibilityFlag
                + "<activityStateFlag>" + activityStateFlag
                + "<adViewVisibilityFlag>" + adViewVisibilityFlag
                + "<getInfoFinishFlag>" + getInfoFinishFlag
                + "<adsMogoCore>" + core);
        if (core != null)
        L.d("AdsMOGO SDK", "LibLayout isStop " + core.isStopped);
        if (windowFocusFlag && windowVisibilityFlag && adViewVisibilityFlag
                && getInfoFinishFlag && activityStateFlag) {
            if (core == null || (core != null && core.isStopped)) {
                try {
                    if (configCenter != null && (!configCenter.isManualRefresh() || configCenter.adsMogoConfigDataList
                            .getCurConfigData().getExtra().cycleTime < 30000)) {
                        L.i("AdsMOGO SDK", "Banner is not ManualRefresh mode ！");
                        handler.post(new StartRotateRunnable(this));
                    } else {
                        L.i("AdsMOGO SDK", "Banner is ManualRefresh mode ！");
                    }
                } catch (Exception e) {
                    // If reading the config fails, rotation starts anyway, as in automatic mode.
                    handler.post(new StartRotateRunnable(this));
                }
            }
        } else if (core != null) {
            core.pauseRotate();
        }
    }

    public final void pushSubView(ViewGroup lastSubView, ViewGroup subView, int adType,
                                  int adSizeX, int adSizeY) {
        RelativeLayout superView = superViewReference.get();
        if (superView == null) {
            return;
        }
        currentSubView = subView;
        int count = superView.getChildCount();
        boolean contains = false;
        // Walks children from last to first so a removal does not shift indexes still to be
        // visited; every child except the incoming view and lastSubView is removed, and contains
        // records whether the incoming view was already attached.
        for (int i = count - 1; i >= 0; i--) {
            View child = superView.getChildAt(i);
            if (subView == child) {
                contains = true;
            } else if (lastSubView == null || lastSubView != child) {
                superView.removeView(child);
            }
        }

        // The cast holds because superViewReference points at this layout.
        int transition = ((LibLayout) superView).configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().transition;
        // 8 表示随机动画，随机结果跳过 8 本身
        if (transition == 8) {
            Random rd = new Random();
            // Math.abs(nextInt()) % 9 + 1 gives 1 to 9 and values above 7 move up by one, so a raw
            // 8 becomes 9 and a raw 9 becomes 10, leaving picks among 1 to 7, 9 and 10.
            transition = Math.abs(rd.nextInt()) % 9 + 1;
            if (transition > 7) {
                transition++;
            }
        }
        // When core's current ad type and the incoming type are both 35, the transition is forced
        // to 0 so the swap is instant.
        if (core != null && core.getCurrentAdType() == adType && adType == 35) {
            transition = 0;
        }
        if (transition == 0) {
            // With no animation the outgoing view is removed now; otherwise it stays attached so
            // it can animate out.
            removeView(lastSubView);
        } else {
            // The transition controller lives on an AdViewContainer, which is either the sub view
            // itself or its first such direct child; a sub view with neither gets no
            // startTransition call.
            if (!(subView instanceof AdViewContainer)) {
                int childCount = subView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = subView.getChildAt(i);
                    if (view instanceof AdViewContainer) {
                        ((AdViewContainer) view).transitionController.startTransition((AdViewContainer) view, transition,
                                getTransitionResult());
                        break;
                    }
                }
            } else {
                ((AdViewContainer) subView).transitionController.startTransition((AdViewContainer) subView, transition,
                        getTransitionResult());
            }
        }
        if (!contains) {

            // An unattached view is added at index 0, under the outgoing view, centred at the
            // requested size.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adSizeX, adSizeY);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            try {
                // addView throws if the child still has a parent, so the view is detached first; a
                // failure is logged and the method goes on.
                ViewParent parent = subView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(subView);
                }
                superView.addView(subView, 0, layoutParams);
            } catch (Exception e1) {
                L.e("AdsMOGO SDK", "adsmogolayout pushSubView err: " + e1);
            }
        }

        if (transition != 0) {
            // Transitions 1, 2, 9 and 10 animate the whole layout as one FlipAnimation, so
            // createAnimation has to return a FlipAnimation for these codes or the cast throws;
            // fill-after keeps the final frame.
            if (transition == 9 || transition == 10
                    || transition == 1 || transition == 2) {
                Animation animation = ((LibLayout) superView).createAnimation(superView, transition, true);
                superView.clearAnimation();
                ((FlipAnimation) animation).setListener(new ProgressListener(this, lastSubView));
                animation.setAnimationListener(new RotateListener(this, null));
                ((FlipAnimation) animation).setFillAfter(true);
                animating = true;
                superView.startAnimation(animation);
            } else {
                // Other codes animate the outgoing and incoming views separately, with a
                // RotateListener given the outgoing view attached only to the incoming animation.
                if (lastSubView != null) {
                    Animation animation = ((LibLayout) superView).createAnimation(lastSubView, transition, false);
                    this.lastSubView.clearAnimation();
                    lastSubView.startAnimation(animation);
                }
                if (subView != null) {
                    Animation animation = ((LibLayout) superView).createAnimation(subView, transition, true);
                    animation.setAnimationListener(new RotateListener(this, lastSubView));
                    subView.clearAnimation();
                    subView.startAnimation(animation);
                }
            }
        }
        L.d("AdsMOGO SDK", "Added subview");
        // The close control is built only when closeAdOn is 1 and the config ad type is 2 or 16.
        Extra extra = configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
        if ((extra.closeAdOn == 1 && configCenter.getAdType() == 2) || (extra.closeAdOn == 1 && configCenter.getAdType() == 16)) {
            try {
                Activity context = this.activityReference.get();
                // Nothing is built without the Activity, the close drawable and both views.
                if (context != null && backgroundDrawable != null && subView != null && superView != null) {
                    int width;
                    int height;
                    // Overlay size comes from the requested size when it exceeds 100 x 20, else
                    // from the laid-out size, else from the measured size; a requested 0 x 0 with
                    // a laid-out 320 x 50 yields 320 x 50.
                    if (adSizeX > 100 && adSizeY > 20) {
                        width = adSizeX;
                        height = adSizeY;
                    } else {
                        width = subView.getWidth();
                        height = subView.getHeight();
                        if (width <= 100 || height <= 20) {
                            width = subView.getMeasuredWidth();
                            height = subView.getMeasuredHeight();
                        }
                    }

                    boolean smallAd = true;
                    // Above 100 x 20 the overlay matches the ad and is centred; a smaller ad gets
                    // a full-width, wrap-content overlay aligned to its right edge, which is why
                    // the sub view receives id 10001 for ALIGN_RIGHT to refer to.
                    if (width > 100 && height > 20) {
                        smallAd = false;
                        adLayoutParams = null;
                        adLayoutParams = new RelativeLayout.LayoutParams(width, height);
                        adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    } else {
                        subView.setId(10001);
                        smallAd = true;
                        adLayoutParams = null;
                        adLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                        adLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        adLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 10001);
                    }
                    // The button from the previous ad leaves its old overlay before a new overlay
                    // is built.
                    if (closeLayout != null && closeButton != null) {
                        closeLayout.removeView(closeButton);
                    }
                    if (!smallAd) {
                        closeLayout = null;
                        closeLayout = new RelativeLayout(context);
                        // The 18 dp square, top-right parameters are built once and reused for
                        // later ads; both ad-type branches set the same values.
                        if (closeButtonParams == null) {
                            if (this.configCenter.getAdType() == 2) {
                                closeButtonParams = new RelativeLayout.LayoutParams(
                                        (int) (18 * LibScreenCalc.getDensity(context)), (int) (18 * LibScreenCalc.getDensity(context)));
                                closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                closeButtonParams.setMargins(0, 0, 0, 0);
                            } else if (this.configCenter.getAdType() == 16) {
                                closeButtonParams = new RelativeLayout.LayoutParams(
                                        (int) (18 * LibScreenCalc.getDensity(context)),
                                        (int) (18 * LibScreenCalc.getDensity(context))
                                );
                                closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                                closeButtonParams.setMargins(0, 0, 0, 0);
                            }
                        }
                        // The button is created once with the close drawable; when reused, its
                        // current parent is emptied with removeAllViews so it can join the new
                        // overlay.
                        if (closeButton == null) {
                            closeButton = null;
                            closeButton = new Button(context);
                            closeButton.setBackgroundDrawable(backgroundDrawable);
                        } else {
                            ViewParent parent = closeButton.getParent();
                            if (parent != null) {
                                ((RelativeLayout) parent).removeAllViews();
                            }
                        }
                        closeLayout.addView(closeButton, closeButtonParams);
                    } else {
                        // Small ads get a SizeChangedLayout as the overlay instead, and
                        // closeButton is not added to it here.
                        closeLayout = null;
                        SizeChangedLayout sizeChangedLayout = new SizeChangedLayout(this, context, subView,
                                superView, context);
                        closeLayout = sizeChangedLayout;
                    }
                    // Added without an index, the overlay goes last and so draws above the ad at
                    // index 0; setCloseButtonVisibility also sets closeButtonShown, which enables
                    // the touch hit test.
                    superView.addView(closeLayout, adLayoutParams);
                    this.setCloseButtonVisibility(VISIBLE);
                }
            } catch (Exception e) {
                // A failure while building the overlay is printed and the method still continues
                // to rotation below.
                e.printStackTrace();
            }
        }

        // The incoming view becomes lastSubView for the next call, then its AdViewContainer, found
        // as for startTransition, starts rotation.
        this.lastSubView = subView;
        if (!(subView instanceof AdViewContainer)) {
            int childCount = subView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = subView.getChildAt(i);
                if (view instanceof AdViewContainer) {
                    ((AdViewContainer) view).transitionController.startRotation();
                    break;
                }
            }
        } else {
            ((AdViewContainer) subView).transitionController.startRotation();
        }
        // LayoutThread is started only while core exists.
        if (core != null && subView != null) {
            LayoutThread thread = new LayoutThread(this, subView);
            thread.start();
        }
        // endTransition runs right after the animations were started, not when they finish, with a
        // fresh getTransitionResult, which for a config value of 3 is drawn again and can differ
        // from the one given to startTransition.
        if (transition != 0) {
            if (subView instanceof AdViewContainer) {
                ((AdViewContainer) subView).transitionController.endTransition(((AdViewContainer) subView), transition,
                        getTransitionResult());
            } else {
                int childCount = subView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = subView.getChildAt(i);
                    if (view instanceof AdViewContainer) {
                        ((AdViewContainer) view).transitionController.endTransition(
                                ((AdViewContainer) view), transition, getTransitionResult());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing before the close button exists; otherwise closeButtonShown records whether it
     * was last set VISIBLE, so INVISIBLE and GONE both count as hidden.
     */
    @Override
    public void setCloseButtonVisibility(int visibility) {
        if (closeButton != null) {
            closeButton.setVisibility(visibility);
            if (visibility == VISIBLE) {
                closeButtonShown = true;
            } else {
                closeButtonShown = false;
            }
        }
    }

    /**
     * Maps the config value: 3 becomes a random 0 or 1, 2 becomes 1, and any other value passes
     * through unchanged.
     */
    public final int getTransitionResult() {
        int transitionResult = this.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra()
                .transitionResult;
        if (transitionResult == 3) {
            Random rd = new Random();
            transitionResult = Math.abs(rd.nextInt()) % 2;
        } else if (transitionResult == 2) {
            transitionResult = 1;
        }
        return transitionResult;
    }

    /**
     * Uses a new AdHelper on each call and passes the Activity from the weak reference, which can
     * be null once it is gone.
     */
    private Animation createAnimation(ViewGroup viewGroup, int transition, boolean flag) {
        AdHelper adHelper = new AdHelper();
        Animation animation = adHelper.createAnimation(transition, viewGroup, activityReference.get(), flag);
        return animation;
    }

    /**
     * Does nothing when no timer is pending.
     */
    final void cancelTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public final void notifyCloseDialog() {
        if (libListener != null) {
            libListener.onCloseMogoDialog();
        }
    }

    /**
     * Sees touches before the child ad views; only ACTION_DOWN is examined, and every path returns
     * the superclass result instead of consuming the event here.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (adsMogoLayoutReference != null) {
                Extra extra = null;
                LibLayout viewGroup = null;
                // Any exception reading the config leaves extra null, which skips the close check
                // and treats the touch as an ad click.
                try {
                    viewGroup = adsMogoLayoutReference.get();
                    if (viewGroup != null) {
                        extra = viewGroup.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
                    }
                } catch (Exception e) {
                }
                if (extra != null && viewGroup != null && extra.closeAdOn == 1 && closeButtonShown
                        && closeButton != null) {
                    final Rect closeRect = new Rect();
                    closeButton.getGlobalVisibleRect(closeRect);
                    final Rect viewRect = new Rect();
                    viewGroup.getGlobalVisibleRect(viewRect);
                    // The button's global rectangle is shifted by this layout's global top-left to
                    // match event.getX/getY; a button at global y 100 to 154 in a layout at global
                    // y 80 covers y 20 to 74.
                    float closeTop = closeRect.top - viewRect.top;
                    float closeBottom = closeRect.bottom - viewRect.top;
                    float closeLeft = closeRect.left - viewRect.left;
                    float closeRight = closeRect.right - viewRect.left;
                    final float eventX = event.getX();
                    final float eventY = event.getY();

                    if (eventY >= closeTop && eventY <= closeBottom && eventX >= closeLeft && eventX <= closeRight) {
                        boolean result = false;
                        // onCloseAd returning true means the listener handles the close; with no
                        // listener or false, the layout hides itself.
                        if (libListener != null) {
                            result = libListener.onCloseAd();
                        }
                        if (!result) {
                            viewGroup.setVisibility(View.GONE);
                        }
                        // The AdViewContainer of the last pushed view learns the close result,
                        // found the same way as in pushSubView.
                        if (!(currentSubView instanceof AdViewContainer)) {
                            int count = currentSubView.getChildCount();
                            for (int i = 0; i < count; i++) {
                                View v = currentSubView.getChildAt(i);
                                if (v instanceof AdViewContainer) {
                                    ((AdViewContainer) v).transitionController.onAdClosed(result);
                                    break;
                                }
                            }
                        } else {
                            ((AdViewContainer) currentSubView).transitionController.onAdClosed(result);
                        }
                        // A close tap returns without reporting a click to core.
                        return super.onInterceptTouchEvent(event);
                    }
                }
            }
            // Every other ACTION_DOWN, including ones when no close control exists, reports a
            // click on the current ad.
            if (core != null) {
                core.clickCurrentAd();
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 设置广告的回调
     *
     * @param adsMogoListener LibListener为回调接口
     */
    public void setLibListener(LibListener adsMogoListener) {
        // The listener is always kept here, but given to core only when core exists and has none,
        // so an existing core listener is not replaced.
        this.libListener = adsMogoListener;
        if (core != null && core.getListener() == null) {
            core.setListener(adsMogoListener);
        }
    }

    /**
     * 得到广告的回调
     *
     * @return 返回的是广告的回调
     */
    public final LibListener getLibListener() {
        return libListener;
    }

    /**
     * 设置广告开关
     *
     * @param enable true 开启 false 关闭
     */
    public void setADEnable(boolean enable) {
        // Changing visibility triggers onVisibilityChanged on this view, which updates
        // adViewVisibilityFlag and pauses or resumes rotation.
        this.adEnable = enable;
        if (adEnable) {
            this.setVisibility(View.VISIBLE);
        } else {
            this.setVisibility(View.GONE);
        }
    }

    /**
     * 获得广告开关
     *
     * @return adEnable true 开启 false 关闭
     */
    public boolean isADEnable() {
        return adEnable;
    }

    /**
     * 获得广告整体配置开关
     *
     * @return allADEnable true 开启 false 关闭
     */
    public static boolean isAllADEnable() {
        return allADEnable;
    }

    /**
     * 为全局广告控制器赋值
     *
     * @param enable true 开启 false 关闭
     */
    public static void setAllADEnable(boolean enable) {
        LibLayout.allADEnable = enable;
    }

    /**
     * 清理广告整体缓存
     */
    public static void clear() {
        // Static and shared by all layouts: empties the config cache when it has entries, then
        // resets CacheCleaner and cancels all NetworkJudge work.
        L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
        if (LibConfigCenter.configCache != null && !LibConfigCenter.configCache.isEmpty()) {
            LibConfigCenter.configCache.clear();
        }
        CacheCleaner.reset();
        NetworkJudge.cancelAll();
    }

    /**
     * 清理广告
     */
    public void clearThread() {
        // Stops this layout's scheduler, releases core's adapters and refresh and drops core;
        // because updateAdState treats a null core as stopped, a later change with all flags true
        // posts StartRotateRunnable again.
        L.d("AdsMOGO SDK", "Thread Is Cleaning");
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler.shutdownNow();
        }
        if (core != null) {
            core.releaseAdapters();
            core.destroyRefresh();
            core = null;
        }
        NetworkJudge.cancelAll();
    }

    @Override
    public LibConfigCenter getLibConfigCenter() {
        return configCenter;
    }

    @Override
    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    /**
     * Schedules ControllerRunnable, marks config loaded, calls onInitFinish, then re-runs
     * updateAdState so rotation starts at once if the view is already visible and focused.
     */
    @Override
    public void isReadyLoadAd() {
        L.d_developer("AdsMOGO SDK", "getInfo finish");
        scheduler.scheduleNow(new ControllerRunnable(this, this), 0, TimeUnit.SECONDS);
        getInfoFinishFlag = true;
        if (libListener != null) {
            libListener.onInitFinish();
        }
        updateAdState();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public SchedulerService getScheduler() {
        return scheduler;
    }

    /**
     * Index 0 places the view under existing children, as pushSubView does for ads.
     */
    @Override
    public void addMogoView(ViewGroup viewGroup, LayoutParams lp) {
        addView(viewGroup, 0, lp);
    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return downloadIsShowDialog;
    }

    @Override
    public boolean getIsOtherSizes() {
        return isOtherSizes;
    }

    /**
     * True only while both the layout and its Activity are reachable and the Activity is not
     * finishing; any exception reads as false.
     */
    @Override
    public boolean isGetinfoRefresh() {
        try {
            if (adsMogoLayoutReference != null && adsMogoLayoutReference.get() != null && activityReference != null
                    && activityReference.get() != null && !activityReference.get().isFinishing()) {
                return true;
            } else return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Empty for this layout.
     */
    @Override
    public void isSplashNotGetInfo() {
    }

    /**
     * Skips the installed-app scan once the Activity has been collected.
     */
    final void loadInstalledApps() {
        Context context = activityReference.get();
        if (context != null) {
            RepeatCheck.getInstalledApps(context);
        }
    }

    final void startSubViewTimer(ViewGroup subView) {
        // Any earlier timer is cancelled so only one HideTask is pending. The new task
        // fires once after 820 ms.
        cancelTimer();
        refreshTimer = new Timer();
        // java.util.Timer runs the task on its own background thread, not on the handler's thread.
        refreshTimer.schedule(new HideTask(this, subView), 820L);
    }
}
