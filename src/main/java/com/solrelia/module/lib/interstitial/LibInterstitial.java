/*
 * Drives an interstitial or video ad placement for an Activity. The constructors run init, which
 * stores the outermost parent activity, checks that LibWebView, UpdateService and CountService are
 * registered in the manifest, starts a request thread and schedules config-center setup. When
 * isReadyLoadAd runs, it queues ad initialization, marks the server info as finished, builds the
 * LibInterstitialCore if none exists and starts rotation unless the config is in manual-refresh
 * mode with insc at least 30000. The show, cancel, stop, pause, resume and close calls forward to
 * the core and do nothing while it is null.
 */
package com.solrelia.module.lib.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.controller.service.CountService;
import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibUtil;
import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.util.NetworkJudge;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 插值广告类
 */
public class LibInterstitial implements LibConfigInterface {

    /**
     * 广告配置中心
     */
    public LibConfigCenter configCenter;
    /**
     * 活动引用对象
     */
    public WeakReference<Activity> activityReference;
    /**
     * 核心控制器对象
     */
    private LibInterstitialCore core;
    /**
     * 是否弹出对话框下载
     */
    public boolean downloadIsShowDialog = false;

    /**
     * Set true only in isReadyLoadAd; refreshAd refuses to run until then.
     */
    private boolean infoFinishFlag = false;

    /**
     * 是否等待标识
     */
    public boolean getSateIsWait() {
        // Reports false until a core exists, and again after release clears it.
        if (core != null) {
            return core.isWaiting();
        } else {
            return false;
        }
    }

    /**
     * 插值广告监听器接口对象
     */
    private LibInterstitialListener listener;

    /**
     * 插值广告状态监听器接口对象
     */
    private LibInterstitialStateListener stateListener;

    /**
     * 设置广告状态接口方法
     *
     * @param state 插值广告状态的接口对象
     */
    public void setLibInterstitialStateListener(
            LibInterstitialStateListener state) {
        // Before the core exists, the listener is held here and isReadyLoadAd hands it to the new
        // core; once the core exists, it goes straight there.
        if (core != null) {
            core.setStateListener(state);
        } else {
            stateListener = state;
        }
    }

    /**
     * 创建视频广告对象方法
     *
     * @param activity        当前的activity
     * @param appId           开发者appID
     * @param viewGroup       视频广告所在的ViewGroup
     * @param isManualRefresh 是否手动刷新
     */
    public LibInterstitial(Activity activity, String appId, ViewGroup viewGroup, boolean isManualRefresh) {
        // Type 3 selects the video path and keeps the ViewGroup.
        init(activity, appId, isManualRefresh, 3, viewGroup);
    }


    /**
     * 创建插值广告对象方法
     *
     * @param activity       当前的activity
     * @param appId          开发者appID
     * @param isManualRefresh 是否手动刷新
     */
    public LibInterstitial(Activity activity, String appId, boolean isManualRefresh) {
        L.i("AdsMOGO SDK", "LibInterstitial isManualRefresh：" + isManualRefresh);
        // Type 1 selects the plain interstitial path with no ViewGroup.
        init(activity, appId, isManualRefresh, 1, null);
    }

    /**
     * 当当前activity发生变化时，修改插值广告的内部对象方法
     *
     * @param activity 当前的activity
     */
    public void changeCurrentActivity(Activity activity) {
        // A null activity is ignored, and the current reference stays in place.
        if (activity == null) {
            return;
        }
        // 取最外层的父activity
        Activity beforeActivity = activity;
        try {
            // Climbs from an embedded child activity to its outermost parent; if that walk throws,
            // the given activity is used as is.
            while (beforeActivity.isChild()) {
                beforeActivity = beforeActivity.getParent();
            }
        } catch (Exception e) {
            beforeActivity = activity;
        }
        // The reference is replaced when the held activity has been collected or is not the
        // outermost one just found, and only then is the core told to re-check its adapter state.
        if (activityReference == null | activityReference.get() == null
                | activityReference.get() != beforeActivity) {
            activityReference = null;
            activityReference = new WeakReference<Activity>(beforeActivity);
            if (core != null) {
                L.i("AdsMOGO SDK", "changeCurrentActivity");
                core.handleAdapterState();
            }
        }
    }


    /**
     * 修改视频广告所在的ViewGroup方法
     *
     * @param viewGroup 视频广告所在的ViewGroup
     */
    public void changeCurrentVideoViewGroup(ViewGroup viewGroup) {
        L.i("AdsMOGO SDK", "changeCurrentVideoViewGroup");

        if (viewGroup == null) {
            return;
        }

        if (configCenter == null) {
            return;
        }

        // The ViewGroup is swapped only when it differs, and only once a config center exists;
        // calls made before then are dropped.
        if (configCenter.getView() != viewGroup) {
            configCenter.setView(viewGroup);
        }
    }

    /**
     * 当手动刷新时，去刷新广告方法
     */
    public void refreshAd() {
        try {

            // Refreshing before the server info has arrived would find no core, so the call is
            // refused.
            if (!infoFinishFlag) {
                L.e("AdsMOGO SDK", "getInfoFinishFlag is false,call refreshAd fail");
                return;
            }

            // Manual refresh needs both the manual flag and insc of at least 30000. With insc
            // 20000 the call is refused here, which matches isReadyLoadAd auto-rotating in that
            // case. A null anywhere in the config chain throws and is logged below.
            if (configCenter != null && configCenter.isManualRefresh() && configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc >= 30000) {

                // A new round starts only when the core is stopped, so a refresh during a running
                // request is refused rather than stacked.
                if (core != null && core.stopped) {
                    core.startRotate();
                } else {
                    L.e("AdsMOGO SDK", "interstitial is requesting, call refreshAd fail");
                }

            } else {
                L.e("AdsMOGO SDK", "interstitial is not ManualRefresh mode,call refreshAd fail");

            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "interstitial refreshAd Exception:"+e.getMessage());
        }
    }

    /**
     * 显示遮罩广告方法
     *
     * @param showMask 是否显示
     */
    public void setShowMask(boolean showMask) {
        // Creates a config center if none has been assigned yet, so the flag can be set right
        // after construction.
        if (configCenter == null) {
            configCenter = new LibConfigCenter();
        }
        configCenter.setShowMask(showMask);
    }

    /**
     * 展现插值广告方法
     *
     * @param isWait 是否等待
     */
    public void interstitialShow(boolean isWait) {
        if (core != null) {
            L.d("AdsMOGO SDK", "InterstitialShow isWait" + isWait);
            core.tryShow(isWait);
        }
    }

    /**
     * 取消展现
     */
    public void interstitialCancel() {
        if (core != null) {
            L.d("AdsMOGO SDK", "InterstitialCancel");
            core.setWaiting(false);
            core.cancelAdapter();
        }
    }

    /**
     * 停止轮换请求方法
     */
    public final void interstitialMogo() {
        if (core != null) {
            L.d("AdsMOGO SDK", "interstitialMogoS");
            // Passes true to stopRotate, as release does.
            core.stopRotate(true);
        }
    }

    /**
     * 广告初始化方法
     *
     * @param activity        当前的activity
     * @param appId           开发者AppID
     * @param isManualRefresh 是否手动刷新
     * @param id              SDK类型，3为视频，1为插值
     * @param imageView       视频广告所在的ViewGroup
     */
    private void init(Activity activity, String appId,
                      boolean isManualRefresh, final int id, ViewGroup imageView) {
        L.i("AdsMOGO SDK", "LibInterstitial isManualRefresh：" + isManualRefresh);

        // 取最外层的父activity
        WeakReference<Activity> activityReferenceTemp;
        Activity beforeActivity = activity;
        try {
            // The same outermost-parent walk as in changeCurrentActivity, so both methods store
            // the same kind of reference.
            while (beforeActivity.isChild()) {
                beforeActivity = beforeActivity.getParent();
            }
        } catch (Exception e) {
            beforeActivity = activity;
        }

        String appIdInfo = appId;
        // Only ids 3 and 1 print a welcome line; other ids skip it, but the rest of init still
        // runs.
        if (id == 3) {
            L.d_developer("AdsMOGO SDK", "Welcome to use MogoVideo SDK 1.6.3"
                    + "\n" + "Your appId is "
                    + appIdInfo);
        } else if (id == 1) {
            L.d_developer("AdsMOGO SDK", "Welcome to use MogoInterstitial SDK 1.6.3"
                    + "\n" + "Your appId is "
                    + appIdInfo);
        }

        L.d("AdsMOGO SDK", "Internal version number :337");

        activityReferenceTemp = new WeakReference<Activity>(beforeActivity);
        activityReference = activityReferenceTemp;

        if (activity != null) {
            try {
                Intent baseIntent = new Intent(activity, LibWebView.class);
                PackageManager pManager = activity.getPackageManager();
                // resolveActivity returns null when no manifest entry matches the intent, so a
                // missing LibWebView is reported in the log and by a long Toast; any exception
                // from this check is ignored.
                if (pManager.resolveActivity(baseIntent, 0) == null) {
                    Log.e("AdsMOGO SDK",
                            "You havn't register LibWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LibWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LibWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LibWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LibWebView at AndroidManifest");
                    Log.e("AdsMOGO SDK",
                            "You havn't register LibWebView at AndroidManifest");
                    Toast.makeText(activity,
                            "You havn't register LibWebView at AndroidManifest",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
        }

        Intent baseIntent = new Intent(activity, UpdateService.class);
        Intent cpaIntent = new Intent(activity, CountService.class);
        PackageManager pManager = activity.getPackageManager();
        // Both services must resolve for the shared LibUtil.cpaServiceState to become "0"; if
        // either is missing, it becomes "1".
        if (pManager.resolveService(baseIntent, 0) != null
                && pManager.resolveService(cpaIntent, 0) != null) {
            L.d("AdsMOGO SDK", "cpaServiec  is  configured");
            LibUtil.cpaServiceState = "0";
        } else {
            L.e("AdsMOGO SDK", "cpaServiec  is not configured");
            LibUtil.cpaServiceState = "1";
        }

        // The start request runs on its own thread while config-center setup goes to the scheduler
        // with a zero delay, so the code here sets no order between the two.
        new Thread(new StartRequestRunnable(this, appIdInfo, activity)).start();
        // scheduler is declared further down, but as an instance field initializer it is already
        // assigned before the constructor calls init.
        scheduler.scheduleNow(new ConfigCenterSetupRunnable(this, this,
                appIdInfo, isManualRefresh, id, imageView), 0, TimeUnit.SECONDS);

        LibUtilTool.checkBaiduSdk(activity);

    }

    /**
     * 插值广告监听器接口对象
     */
    public final LibInterstitialListener getLibInterstitialListener() {
        return listener;
    }

    /**
     * 设置插值广告监听器接口对象
     *
     * @param listener 插值广告监听器接口对象
     */
    public void setLibInterstitialListener(LibInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * 主线程Handler
     */
    public final Handler handler = new Handler();

    /**
     * 内部调度器
     */
    public final SchedulerService scheduler = new SchedulerService();

    @Override
    public void isReadyLoadAd() {
        L.i("AdsMOGO SDK", "getInfo finish");
        // InitAdRunnable is queued first; the flag and the core are then set on the calling
        // thread, with no ordering against that task.
        scheduler.scheduleNow(new InitAdRunnable(this), 0, TimeUnit.SECONDS);
        infoFinishFlag = true;
        // The core is built once; a repeat call reuses it, and after release a new core is made
        // with whatever state listener is then held.
        if (core == null) {
            core = new LibInterstitialCore(this);
            core.setStateListener(stateListener);
        }

        try {
            // Rotation starts automatically unless manual refresh is on and insc is at least
            // 30000. A null config center falls into the else branch and starts nothing, while an
            // exception from the config chain starts rotation in the catch.
            if (configCenter != null && (!configCenter.isManualRefresh() || configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc < 30000)) {
                L.i("AdsMOGO SDK", "Interstitial is not ManualRefresh mode ！");
                core.startRotate();
            } else {
                L.i("AdsMOGO SDK", "Interstitial is ManualRefresh mode ！");
            }
        } catch (Exception e) {
            core.startRotate();
        }

        // onInitFinish fires after the rotation decision, on the thread that called isReadyLoadAd.
        if (getLibInterstitialListener() != null) {
            getLibInterstitialListener().onInitFinish();
        }
    }

    @Override
    public LibConfigCenter getLibConfigCenter() {
        return configCenter;
    }

    @Override
    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    @Override
    public Handler getHandler() {
        // new Handler() binds to the Looper of the thread that constructed this object.
        return handler;
    }

    @Override
    public SchedulerService getScheduler() {
        return scheduler;
    }

    /**
     * Calls have no effect in this class.
     */
    @Override
    public void setCloseButtonVisibility(int visibility) {

    }

    @Override
    public void addMogoView(ViewGroup adMogoView, RelativeLayout.LayoutParams layoutParams) {

    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return downloadIsShowDialog;
    }

    /**
     * 取消任务
     */
    public void clearThread() {
        L.d("AdsMOGO SDK", "Thread Is Cleaning");
        // Calls shutdown and then shutdownNow; because scheduler is final, this instance cannot
        // get a new one afterwards.
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler.shutdownNow();
        }
    }

    /**
     * 释放核心控制器和监听器. A rotation timer still pending finds the core stopped and returns.
     */
    public void release() {
        if (core != null) {
            core.stopRotate(true);
        }
        // With the core gone, show, cancel, stop, pause, resume and close become no-ops until
        // isReadyLoadAd builds a new core.
        core = null;
        listener = null;
        stateListener = null;
    }

    /**
     * 清除配置缓存和适配器列表
     */
    public static void clear() {
        L.d_developer("AdsMOGO SDK", "cache Is Cleaning");

        // Static: it clears the config cache shared through LibConfigCenter, cancels NetworkJudge
        // work and empties the adapter list for every instance, not just one.
        if (LibConfigCenter.configCache != null
                && !LibConfigCenter.configCache.isEmpty()) {
            LibConfigCenter.configCache.clear();
        }

        NetworkJudge.cancelAll();

        LibAdapter.mogoAdapterList.clear();
    }

    /**
     * 暂停当前视频
     *
     */
    public void pauseVideoAD() {
        if (core != null) {
            core.pauseVideo();
        }
    }

    /**
     * 恢复暂停的视频
     *
     */
    public void resumeVideoAD() {
        if (core != null) {
            core.resumeVideo();
        }
    }

    @Override
    public boolean isGetinfoRefresh() {
        try {
            // Server info may refresh only while the held activity is still reachable and not
            // finishing; any exception also gives false.
            if (activityReference == null || activityReference.get() == null) {
                return false;
            }

            if (activityReference.get().isFinishing()){
                return false;
            }

        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public void isSplashNotGetInfo() {

    }

    /**
     * 关闭广告
     */
    public void closeLibInterstitial() {
        if (core != null) {
            core.closeCurrentAdapter();
        }
    }

    @Override
    public boolean getIsOtherSizes() {
        // Always false for this class.
        return false;
    }
}
