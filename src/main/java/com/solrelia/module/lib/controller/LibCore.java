/*
 * Rotates ads inside a layout: each rotation step asks a RationManager for the next ration, builds
 * an adapter for it and tracks adapters by key in an insertion-ordered map of weak references.
 * Adapters report back through LibCoreListener; a success is posted to the layout's handler for
 * display, or parked in pendingAd while rotation is stopped until startRotate replays it, and a
 * failure schedules an immediate retry in the fail state. A displayed ad schedules the next step
 * after the configured cycle time, while a separate one-shot timer fires a layout refresh every
 * refreshMinutes and re-arms itself. Pause and resume share isStopped, rotateStartTime and
 * pauseTime, so a resumed rotation waits only what is left of the cycle. Requests and clicks are
 * gathered in an AdsCount and sent from background threads.
 */
package com.solrelia.module.lib.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.LayoutRunnable;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.controller.listener.LibCoreListener;
import com.solrelia.module.lib.controller.listener.LibListener;
import com.solrelia.module.lib.model.obj.AXdXsXMXoXdXeXl;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibType;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LibCore implements LibCoreListener {
    public LibLayout layout;

    private RationManager rationManager;

    private Timer rotateTimer;

    /**
     * Starts true so the first startRotate passes its already-running check; set true again on
     * pause, when no ration has weight, when manual refresh ends rotation, and when a type-16 ad
     * must not rotate.
     */
    public boolean isStopped = true;
    /**
     * Set when a type-16 ad was shown while its rotation is disabled; startRotate then refuses to
     * restart until a later success clears it.
     */
    private boolean definedAdStopped = false;

    protected AdsCount ac;

    private boolean clickCounted = false;
    /**
     * Time the rotation timer was last scheduled; together with pauseTime it gives how much of the
     * cycle had passed at the pause.
     */
    long rotateStartTime = -1;
    /**
     * -1 means no pause since the last scheduling; scheduleNextRation resets it and startRotate
     * uses the elapsed time only when it is set.
     */
    private long pauseTime = -1;
    /**
     * Success that arrived while rotation was stopped; width and height of -3 mark a result from
     * the overload without a size.
     */
    private AXdXsXMXoXdXeXl pendingAd = null;
    /**
     * Set to 1 by every adapter callback; startRotate only checks that it is not -1.
     */
    private int receivedFlag = 0;
    /**
     * Keyed by adapter.toString(); insertion order lets buildAndRequestAdapter find the most
     * recent request, and weak values mean get() can return null once an adapter is collected,
     * which callers check.
     */
    protected LinkedHashMap<String, WeakReference<LibAdapter>> adapterMap;
    protected String currentAdapterKey;
    protected String requestAdapterKey;
    private String failAdapterKey;
    private Timer refreshTimer;
    private TimerTask refreshTask;
    /**
     * Delay of the one-shot refresh timer; the default gives 30 * 60 * 1000 = 1,800,000 ms.
     */
    private int refreshMinutes = 30;
    /**
     * Size read from config at construction and written back before each request, so a per-request
     * downgrade to 0 or 3 does not carry into the next request.
     */
    private int adSize = 0;

    private LibListener listener;

    /**
     * Rotation runs only while both flags are true: pauseRotate clears the first and
     * startRotate(true) sets it, adwoPuseRotate clears the second and startRotate(false) sets it.
     */
    private boolean adWindowFocus = true;
    private boolean adStarted = true;
    /**
     * State codes passed to handleRequestState and scheduleNextRation; 0 is the fail state.
     */
    private int requestStateSuccess = 1;
    private int requestStateFail = 0;

    /**
     * Needs a layout whose configCenter and activityReference are set, since the ration manager,
     * size and count are taken from them here.
     */
    public LibCore(LibLayout adsMogoLayout, LibListener adMogoListener) {
        this.layout = adsMogoLayout;
        this.listener = adMogoListener;
        this.rationManager = new RationManager(this.layout.configCenter);
        this.adSize = this.layout.configCenter.getAdSize();
        this.rotateTimer = new Timer();
        this.ac = new AdsCount(this.layout.activityReference.get());
        adapterMap = new LinkedHashMap<String, WeakReference<LibAdapter>>();
    }

    /**
     * Sets only the layout and the map; rationManager, rotateTimer, listener and the count stay
     * unset, and handleRequestState returns early when rationManager is null.
     */
    public LibCore(LibLayout adLayout) {
        layout = adLayout;
        adapterMap = new LinkedHashMap<String, WeakReference<LibAdapter>>();
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, so any old timer is cancelled and a new
     * one made for each refresh cycle.
     */
    private void createRefreshTimer() {
        L.i("AdsMOGO SDK", "initThirtyMinutesRefreshTimer");
        if (this.refreshTimer != null) {
            cancelRefreshTimer();
            this.refreshTimer = null;
        }
        this.refreshTimer = new Timer();
    }

    /**
     * The task is kept in refreshTask so destroyRefresh can cancel it; it calls back into
     * thirtyMinutesRefreshTimeOut for this core.
     */
    private TimerTask createRefreshTask() {
        L.i("AdsMOGO SDK", "initThirtyMinutesRefreshTimerTask");

        if (this.refreshTask == null) {
            cancelRefreshTask();
            this.refreshTask = null;
        }

        this.refreshTask = new CoreTimerTask(this);
        return this.refreshTask;
    }

    /**
     * Cancels both the pending task and its timer and nulls them, so a later startRefreshTimer
     * returns without scheduling until createRefreshTimer runs again.
     */
    public final void destroyRefresh() {
        L.i("AdsMOGO SDK", "destroyThirtyMinutesRefresh");

        if (this.refreshTask != null) {
            cancelRefreshTask();
            this.refreshTask = null;
        }

        if (this.refreshTimer != null) {
            cancelRefreshTimer();
            this.refreshTimer = null;
        }
    }

    /**
     * Needs createRefreshTimer to have run first, otherwise it returns without scheduling; a
     * missing layout tears the refresh down instead.
     */
    private void startRefreshTimer() {
        L.d("AdsMOGO SDK", "banner core startThirtyMinutesRefreshTimer");
        if (this.refreshTimer == null) {
            return;
        }

        if (this.layout == null) {
            destroyRefresh();
            return;
        }

        try {
            // One-shot delay in milliseconds; repetition comes from thirtyMinutesRefreshTimeOut
            // re-arming the timer.
            this.refreshTimer.schedule(createRefreshTask(), refreshMinutes * 60 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors from cancel are swallowed so teardown continues.
     */
    private void cancelRefreshTimer() {
        try {
            if (this.refreshTimer != null) {
                this.refreshTimer.cancel();
            }
        } catch (Exception e) {
        }
    }

    private void cancelRefreshTask() {
        try {
            if (this.refreshTask != null) {
                this.refreshTask.cancel();
            }
        } catch (Exception e) {
        }
    }

    //状态处理方法
    private void handleRequestState(int requestState) {
        // Core rotation step, reached from rotateTimeOut and from startRotate; it refreshes
        // rations on success, picks the next ration and posts its dispatch, or reschedules when
        // none is available.
        L.i("AdsMOGO SDK", "core requestState:" + (requestState == 0 ? "AdRequestStateFail" : "AdRequestStateSuccess"));

        if (this.rationManager == null) {
            L.e("AdsMOGO SDK", "Core core rationManager is null");
            return;
        }

        // The success state refreshes the ration manager first; the fail state skips that and
        // passes false to nextRation.
        boolean isSuccess = requestState == this.requestStateSuccess;
        if (isSuccess) this.rationManager.refresh();

        // The refresh above still happens while stopped, but no request is made.
        if (isStopped) return;

        // With a zero weight sum rotation stops and nothing is rescheduled until startRotate runs
        // again.
        if (!this.rationManager.hasValidRations()) {
            L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
            isStopped = true;
            return;
        }

        Ration nextRation = null;
        try {
            nextRation = rationManager.nextRation(isSuccess);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "getNextRation err:" + e);
        }

        L.i("AdsMOGO SDK", "private void core ration -->" + nextRation);

        // The dispatch runs on the layout's handler, so adapter building happens on that handler's
        // thread.
        if (nextRation != null) {
            layout.handler.post(new RationDispatchRunnable(this, nextRation));
        } else {
            // No ration: retry after cycleTime seconds in the success state, e.g. cycleTime 30
            // gives 30000 ms.
            if (this.layout != null && this.layout.configCenter != null) {
                scheduleNextRation(this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime * 1000, requestStateSuccess);
            }
            // Requests were recorded this cycle but none was shown, so the count is marked with
            // setBk(1), sent, and the listener told of the failure.
            if ((this.ac != null) && (this.ac.getNidAndType().size() > 0)) {
                this.ac.setBk(1);
                flushAdsCount();
                if (this.listener != null)
                    this.listener.onFailedReceiveAd();
            }
        }
    }

    /**
     * Builds an adapter for the chosen ration, records the request, finishes the previous
     * request's adapter, adjusts the ad size and starts the request; results come back through
     * requestAdSuccess or requestAdFail.
     */
    protected void buildAndRequestAdapter(Ration ration) {
        try {
            // A banner with a custom width and height accepts only the four listed ration types;
            // any other fails at once, which schedules the next ration in the fail state. Errors
            // reading the config are logged and the request goes on.
            if (this.layout.configCenter.getLibType() == LibType.Banner) {
                if (this.layout.configCenter.getWidth() > 0 && this.layout.configCenter.getHeight() > 0) {
                    if ((ration.type != 48) && (ration.type != 2000) && (ration.type != 1200) && (ration.type != 9)) {
                        L.w("AdsMOGO SDK", "banner自定义尺寸不支持 " + ration.name + "  " + ration.type);
                        requestAdFail(null);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            L.w("AdsMOGO SDK", "LibCore bulidAndRequestAdapter Exception " + e.getMessage());
        }

        LibAdapter adapter = AdHelper.createAdapter(layout, ration.clone(), true);
        L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);

        if (adapter != null) {
            if (this.ac == null) {
                this.ac = new AdsCount(this.layout.activityReference.get());
            }

            // The listed types and s2s adapters get the shared count to record themselves; every
            // other request is recorded here as a "nid|type" entry.
            if ((9 == ration.type) || (27 == ration.type) || (45 == ration.type) || (48 == ration.type) || (54 == ration.type) || (ration.type == 2000) || (adapter.isS2s())) {
                adapter.setAdCount(this.ac);
            } else {
                if ((!adapter.isS2s()) && (ration.isS2s)) {
                    int type = ration.type;
                    // A server-side ration whose adapter is not s2s has types 1000 to 1499 reduced
                    // by 1000, e.g. nid "a" and type 1042 give "a|42"; type 1500 stays as is.
                    if ((type >= 1000) && (type < 1500)) {
                        type -= 1000;
                    }
                    // Key and value are the same string, so repeat requests for one pair are
                    // recorded once per cycle.
                    this.ac.getNidAndType().put(ration.nid + "|" + type, ration.nid + "|" + type);
                } else {
                    this.ac.getNidAndType().put(ration.nid + "|" + ration.type, ration.nid + "|" + ration.type);
                }
            }

            // Type 108 also receives the shared count, even after being recorded as an entry
            // above.
            if (ration.type == 108) {
                adapter.setAdCount(this.ac);
            }

            L.d_developer("AdsMOGO SDK", String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", ration.key, ration.nid, ration.type, ration.name));

            // The last key in insertion order belongs to the latest request, so that adapter is
            // finished before the new one starts.
            if ((this.adapterMap != null) && (this.adapterMap.size() > 0)) {
                Object lastKey = null;
                for (String key : adapterMap.keySet()) {
                    lastKey = key;
                }
                LibAdapter lastAdapter;
                if ((!TextUtils.isEmpty((String) lastKey)) && ((lastAdapter = adapterMap.get((String) lastKey).get()) != null)) {
                    lastAdapter.finish();
                }
            }

            if (this.listener != null) {
                String platformName = "";
                if (ration != null) {
                    // An empty platform name is reported with a fixed fallback label.
                    platformName = ration.name.equals("") ? "补余" : ration.name;
                }
                listener.onRequestAd(platformName);
            }

            this.requestAdapterKey = adapter.toString();
            WeakReference reference = new WeakReference(adapter);
            this.adapterMap.put(this.requestAdapterKey, reference);
            // Restores the configured size before the per-request adjustments below.
            this.layout.configCenter.setAdSize(this.adSize);

            if ((ration.type == 2000) || (ration.type == 1200)) {
                try {
                    // For these two types, ias 0 selects size 0 and ias 1 size 3; any other value
                    // keeps the configured size, and an error selects 0.
                    int ias = this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().ias;
                    if (ias == 0) {
                        L.d("AdsMOGO SDK", "ias == 0,setAdSize AdsMoGoBanner");
                        this.layout.configCenter.setAdSize(0);
                    } else if (ias == 1) {
                        L.d("AdsMOGO SDK", "ias == 1,setAdSize LibAutomaticScreen");
                        this.layout.configCenter.setAdSize(3);
                    }

                } catch (Exception e) {
                    L.w("AdsMOGO SDK", "s2s banner getExtra().ias ", e);
                    L.d("AdsMOGO SDK", "Exception,setAdSize AdsMoGoBanner");
                    this.layout.configCenter.setAdSize(0);
                }
            }

            adapter.setLibCoreListener(this);
            adapter.setLibCore(this);
            L.d_developer("AdsMOGO SDK", ration.name + " is handle");

            String screenSize = GetUserInfo.getScreenSize(layout.activityReference.get());
            double density = LibScreenCalc.getDensity(layout.activityReference.get());

            // Only for layouts allowing other sizes: size 1 is checked against 468 and size 2
            // against 728, each converted by the density and compared with the width in
            // orientation 0 or the height in orientation 1; if too large the size falls back to 0,
            // and other orientations leave it.
            if (this.layout.getIsOtherSizes()) {
                screenSize = GetUserInfo.getScreenSize(this.layout.activityReference.get());
                density = LibScreenCalc.getDensity(this.layout.activityReference.get());
                // The screen size string is split on "*", so a value such as "720*1280" gives
                // width 720 and height 1280.
                String[] screenSizeArr = screenSize.split("\\*");
                int screenWidth = Integer.parseInt(screenSizeArr[0]);
                int screenHeight = Integer.parseInt(screenSizeArr[1]);
                int screenOrientation = GetUserInfo.getScreenOrientation(this.layout.activityReference.get());
                if (this.layout.configCenter.getAdSize() != 0) {
                    if (this.layout.configCenter.getAdSize() == 1) {
                        switch (screenOrientation) {
                            case 0:
                                if (LibScreenCalc.convertToScreenPixels(468, density) > screenWidth) {
                                    this.layout.configCenter.setAdSize(0);
                                }
                                break;
                            case 1:
                                if (LibScreenCalc.convertToScreenPixels(468, density) > screenHeight) {
                                    this.layout.configCenter.setAdSize(0);
                                }
                                break;

                        }
                    } else if (this.layout.configCenter.getAdSize() == 2) {
                        switch (screenOrientation) {
                            case 0:
                                if (LibScreenCalc.convertToScreenPixels(728, density) > screenWidth) {
                                    this.layout.configCenter.setAdSize(0);
                                }
                                break;
                            case 1:
                                if (LibScreenCalc.convertToScreenPixels(728, density) > screenHeight) {
                                    this.layout.configCenter.setAdSize(0);
                                }
                                break;
                        }
                    }
                }
            }
            // Starts the request; the adapter was given this core as its listener above, so its
            // result returns through the callbacks here.
            adapter.handle();
        } else {
            // No adapter could be built, so the ration counts as failed and the next one is
            // scheduled.
            L.d_developer("AdsMOGO SDK", "Request Adapter is null");
            requestAdFail(null);
        }
    }

    /**
     * Gives 0 when there is no current key, its entry was removed, or its adapter has been
     * collected.
     */
    public final int getCurrentAdType() {
        int i = 0;
        if (!TextUtils.isEmpty(this.currentAdapterKey)) {
            WeakReference reference = (WeakReference) this.adapterMap.get(this.currentAdapterKey);

            if (reference != null) {
                LibAdapter adapter = (LibAdapter) reference.get();
                if (adapter != null) {
                    Ration ration = adapter.getRation();
                    if (ration != null) {
                        i = ration.type;
                    }
                }
            }
        }
        return i;
    }

    /**
     * Cancels any pending rotation and schedules a RotateTimerTask after delay ms on a new Timer,
     * recording the start time and clearing the pause. The fail state is always scheduled; the
     * success state only when refresh is not manual or cycleTime is below 30000.
     */
    private synchronized void scheduleNextRation(int delay, int state) {
        if (this.rotateTimer != null)
            this.rotateTimer.cancel();
        try {
            if (state == 0) {
                synchronized (rotateTimer) {
                    this.rotateTimer = new Timer();
                    this.rotateTimer.schedule(new RotateTimerTask(this, state), delay);
                    this.rotateStartTime = System.currentTimeMillis();
                    this.pauseTime = -1L;
                }
                return;
            }
            // Manual refresh with a long cycle ends automatic rotation here.
            if ((this.layout.configCenter != null) && (!this.layout.configCenter.isManualRefresh()
                    || this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime < 30000)) {
                synchronized (this.rotateTimer) {
                    this.rotateTimer = new Timer();
                    this.rotateTimer.schedule(new RotateTimerTask(this, state), delay);
                    this.rotateStartTime = System.currentTimeMillis();
                    this.pauseTime = -1L;
                }
            } else {
                // Clearing requestAdapterKey makes the next startRotate take the fresh-request
                // path instead of replaying a result.
                this.isStopped = true;
                this.requestAdapterKey = null;
                return;
            }
        } catch (Exception e) {
            // A config lookup error still schedules the rotation, so it does not halt.
            synchronized (this.rotateTimer) {
                this.rotateTimer = new Timer();
                this.rotateTimer.schedule(new RotateTimerTask(this, state), delay);
                this.rotateStartTime = System.currentTimeMillis();
                this.pauseTime = -1L;
            }
            L.e("AdsMOGO SDK", "getNextRationWithDelayAndState Exception:" + e.getMessage());
        }
    }

    /**
     * isWindowFocus true restores window focus, false restores the started flag; rotation starts
     * only once both are set and the core is stopped.
     */
    public void startRotate(boolean isWindowFocus) {
        L.d_developer("AdsMOGO SDK", "startRotate");
        L.d("AdsMOGO SDK", "isWindowFocus :" + isWindowFocus);
        L.d("AdsMOGO SDK", "adWindowFocus :" + this.adWindowFocus + " adMOGOStart:" + this.adStarted);

        if (isWindowFocus) {
            this.adWindowFocus = true;
        } else {
            this.adStarted = true;
        }


        if ((this.adWindowFocus) && (this.adStarted)) {
            L.d("AdsMOGO SDK", "core startRotate");

            if (!this.isStopped) {
                L.i("AdsMOGO SDK", "startRotate not Stop");
                return;
            }

            // A non-rotating type-16 ad that has already been shown keeps rotation off.
            if ((this.layout.configCenter.getAdType() == 16) && (!(this.layout.configCenter.isRotate_DEFINED_AD())) && (this.definedAdStopped)) {
                L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
                return;
            }

            this.isStopped = false;
            // A request made before the pause is still unresolved from the display side: a parked
            // success is replayed, or a failure recorded for that same key is replayed; with
            // neither, isStopped is now false so the later callback goes through.
            if ((receivedFlag != -1) && (this.requestAdapterKey != null) && (this.currentAdapterKey != this.requestAdapterKey)) {
                if (this.pendingAd != null) {
                    synchronized (this.pendingAd) {
                        int widtht = this.pendingAd.getWidth();
                        int heitht = this.pendingAd.getHeight();
                        ViewGroup adViewt = this.pendingAd.getAdView();
                        int typet = this.pendingAd.getType();
                        L.v("AdsMOGO SDK", "adModel is not null,type > " + typet);
                        this.pendingAd = null;
                        // -3 marks a result without a size, which goes to the overload without
                        // width and height.
                        if ((widtht > -3) && (heitht > -3)) {
                            requestAdSuccess(adViewt, typet, widtht, heitht);
                        } else {
                            requestAdSuccess(adViewt, typet);
                        }
                    }
                } else if (!(TextUtils.isEmpty(this.failAdapterKey)) && (this.failAdapterKey.equals(this.requestAdapterKey))) {
                    L.v("AdsMOGO SDK", "curFailAdapterKey = curReqAdapterKey");
                    requestAdFail(null);
                }
            } else {
                long heitht = 0;

                int improveclick = 0;
                if (this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().improveClick == 1) {
                    improveclick = 1;
                }

                // Resumes with the rest of the cycle, e.g. cycleTime 30 and a pause 12000 ms after
                // scheduling give 30000 - 12000 = 18000 ms; a negative remainder becomes 0.
                // improveClick 1 skips this and requests at once.
                if ((pauseTime != -1) && (improveclick == 0)) {
                    heitht = this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime * 1000 - (this.pauseTime - this.rotateStartTime);
                    L.v("AdsMOGO SDK", "surplusTime > " + heitht);
                    heitht = heitht < 0 ? 0 : heitht;
                    L.v("AdsMOGO SDK", "surplus Time > " + heitht);
                    scheduleNextRation((int) heitht, this.requestStateSuccess);
                } else {
                    L.v("AdsMOGO SDK", "this core");
                    try {
                        // Requests immediately, then arms the refresh; the timer must be created
                        // before the task is scheduled on it.
                        handleRequestState(this.requestStateSuccess);
                        createRefreshTimer();
                        createRefreshTask();
                        startRefreshTimer();
                    } catch (Exception e) {
                        L.e("AdsMOGO SDK", "Core core err:" + e);
                    }
                }
            }
        }

    }

    /**
     * Records the pause time so startRotate can wait only the remaining part of the cycle.
     */
    public void pauseRotate() {
        this.adWindowFocus = false;
        if (!this.isStopped) {
            L.i("AdsMOGO SDK", "core puseRotate");
            this.isStopped = true;
            this.rotateTimer.cancel();
            this.pauseTime = System.currentTimeMillis();
        }
    }

    /**
     * Clears the started flag; the timer stops only when no request is in flight, i.e. the
     * requested adapter is the shown one or the one that failed.
     */
    public void adwoPuseRotate() {
        this.adStarted = false;

        L.d("AdsMOGO SDK", "core adwoPuseRotate");

        if ((this.currentAdapterKey != null) && (this.requestAdapterKey != null) && (this.currentAdapterKey == this.requestAdapterKey)) {
            this.isStopped = true;
            this.rotateTimer.cancel();
            this.pauseTime = System.currentTimeMillis();
            return;
        }
        if ((this.failAdapterKey != null) && (this.requestAdapterKey != null) && (this.failAdapterKey == this.requestAdapterKey)) {
            this.isStopped = true;
            this.rotateTimer.cancel();
            this.pauseTime = System.currentTimeMillis();
        }

    }

    /**
     * Removes the failed container on the handler, drops the requested adapter from the map and
     * posts its release, remembers its key so startRotate can replay the failure, then schedules
     * the next ration at once in the fail state, which scheduleNextRation always honours.
     */
    @Override
    public void requestAdFail(ViewGroup adsMogoLayoutContainer) {
        if ((adsMogoLayoutContainer != null) && (layout != null)) {
            this.layout.handler.post(new RemoveViewRunnable(this, adsMogoLayoutContainer));
        }

        WeakReference<LibAdapter> reference = adapterMap.remove(this.requestAdapterKey);

        if (layout != null) {
            layout.handler.post(new AdapterReleaseRunnable(this, reference));
        }

        receivedFlag = 1;
        this.failAdapterKey = this.requestAdapterKey;
        scheduleNextRation(0, 0);
    }

    /**
     * While stopped (unless the ad type is 128) the result is parked with sizes -3; otherwise it
     * is posted for display, and a type-16 ad without rotation stops rotation afterwards.
     */
    @Override

    public void requestAdSuccess(ViewGroup adsMogoLayoutContainer, int type) {
        receivedFlag = 1;

        LibLayout mogoLayout = this.layout.adsMogoLayoutReference.get();
        if ((this.isStopped) && (mogoLayout.configCenter.getAdType() != 128)) {
            this.pendingAd = new AXdXsXMXoXdXeXl(-3, -3);
            this.pendingAd.setAdView(adsMogoLayoutContainer);
            this.pendingAd.setType(type);
        } else {
            if ((mogoLayout.configCenter.getAdType() == 16) && (!(mogoLayout.configCenter.isRotate_DEFINED_AD()))) {
                L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
                this.isStopped = true;
                this.definedAdStopped = true;
            } else {
                this.isStopped = false;
                this.definedAdStopped = false;
            }
            this.pendingAd = null;
            mogoLayout.handler.post(new LayoutRunnable(mogoLayout, adsMogoLayoutContainer, type));
        }
    }

    /**
     * Same as the overload without a size, keeping the width and height for display, and returning
     * when the layout reference has been cleared.
     */
    @Override
    public void requestAdSuccess(ViewGroup adsMogoLayoutContainer, int type, int width, int height) {
        receivedFlag = 1;

        LibLayout mogoLayout = this.layout.adsMogoLayoutReference.get();
        if (mogoLayout == null) {
            return;
        }

        if ((this.isStopped) && (mogoLayout.configCenter.getAdType() != 128)) {
            this.pendingAd = new AXdXsXMXoXdXeXl(width, height);
            this.pendingAd.setAdView(adsMogoLayoutContainer);
            this.pendingAd.setType(type);
        } else {
            if ((mogoLayout.configCenter.getAdType() == 16) && (!(mogoLayout.configCenter.isRotate_DEFINED_AD()))) {
                L.i("AdsMOGO SDK", "GETINFO_DEFINED_AD not Rotate");
                this.isStopped = true;
                this.definedAdStopped = true;
            } else {
                this.isStopped = false;
                this.definedAdStopped = false;
            }

            this.pendingAd = null;
            mogoLayout.handler.post(new LayoutRunnable(mogoLayout, adsMogoLayoutContainer, type, width, height));
        }
    }

    /**
     * Promotes the requested adapter to current: the previous current adapter is removed and
     * finished on the handler, counts are flushed when applicable, the next rotation is scheduled
     * after the cycle time and the listener is told the platform name.
     */
    public final void onAdReceived(ViewGroup adsmogoLayout) {
        if (!TextUtils.isEmpty(this.currentAdapterKey)) {
            WeakReference reference = adapterMap.remove(this.currentAdapterKey);
            if ((reference != null) && (layout != null)) {
                layout.handler.post(new AdapterFinishRunnable(this, reference, true));
            }
        }

        this.currentAdapterKey = requestAdapterKey;

        if (!TextUtils.isEmpty(currentAdapterKey)) {
            WeakReference reference = (WeakReference) this.adapterMap.get(currentAdapterKey);
            if ((reference != null) && (this.layout != null)) {
                LibAdapter adsMogoAdapter = ((LibAdapter) reference.get());
                Ration _nw = adsMogoAdapter.getRation();
                L.e("AdsMOGO SDK", this.layout.configCenter.getIsJsCount() + " +++BANNER+++  " + _nw.type);
                // Flushes when JS counting is off, or when the type is outside the listed ones and
                // not above 1000; otherwise the count is dropped and rebuilt on the next request.
                if ((!this.layout.configCenter.getIsJsCount()) || ((9 != _nw.type) && (27 != _nw.type) && (45 != _nw.type) && (48 != _nw.type) && (54 != _nw.type) && (_nw.type <= 1000))) {
                    flushAdsCount();
                } else {
                    this.ac = null;
                }
            }
        }
        // Resets the click flag so the first click on the new ad is counted.
        this.clickCounted = false;
        // cycleTime is in seconds, e.g. 30 gives 30000 ms.
        int i = this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cycleTime * 1000;
        L.d("AdsMOGO SDK", "After " + i + "ms in rotation");
        scheduleNextRation(i, this.requestStateSuccess);

        if (this.listener != null) {
            String name = "";

            if ((this.adapterMap != null) && (this.adapterMap.get(this.currentAdapterKey) != null)) {
                LibAdapter adsMogoAdapter = ((LibAdapter) ((WeakReference) this.adapterMap.get(this.currentAdapterKey)).get());
                if (adsMogoAdapter != null) {
                    Ration ration = adsMogoAdapter.getRation();
                    if (ration != null) {
                        name = ration.name;
                        if (name.equals("")) {
                            name = "补余";
                        }
                    }
                }
            }
            this.listener.onReceiveAd(adsmogoLayout, name);
        }

    }

    @Override
    public void playEnd() {

    }

    /**
     * Reports the collected ad counts on a background thread and starts a new count.
     */
    public void flushAdsCount() {
        // Config ad type 16 maps to 10, 8 to 11, 128 to 6; type 2 gives 15 only for a custom-size
        // banner and otherwise keeps 1, as does every other type.
        if ((this.ac != null) && (this.ac.getNidAndType().size() > 0)) {
            int adType = 1;
            switch (this.layout.configCenter.getAdType()) {
                case 16:
                    adType = 10;
                    break;
                case 8:
                    adType = 11;
                    break;
                case 128:
                    adType = 6;
                    break;
                default:
                    adType = 1;
                    break;
                case 2:
                    try {
                        if ((this.layout.configCenter.getLibType() == LibType.Banner) && (this.layout.configCenter.getWidth() != 0) && (this.layout.configCenter.getHeight() != 0)) {
                            adType = 15;// banner with custom size
                        }
                    } catch (Exception e) {
                    }
            }
            this.ac.setAid(this.layout.configCenter.getAppid());
            this.ac.setCn(this.layout.configCenter.adsMogoConfigDataList.getCurConfigData().getCn());
            this.ac.setAdtype(adType);
            this.ac.setLc(this.layout.configCenter.getCityName());
            Context activity = null;
            if (this.layout != null) {
                activity = this.layout.activityReference.get();
            }
            // Sending runs on a new thread with a clone of the count, while the field is replaced
            // below.
            Thread thread = new Thread(new CountRunnable(this, this.ac.clone(), activity));
            thread.start();
        }

        // A fresh count is made every time, even when nothing was sent.
        this.ac = null;
        this.ac = new AdsCount(this.layout.activityReference.get());
    }

    /**
     * Asks the current adapter to perform a click and counts it when the adapter returns its
     * ration.
     */
    public void clickCurrentAd() {
        Ration ration;
        LibAdapter adsMogoAdapter;
        if ((!TextUtils.isEmpty(this.currentAdapterKey)) && (this.adapterMap != null) && (!this.adapterMap.isEmpty())) {
            WeakReference reference = (WeakReference) this.adapterMap.get(this.currentAdapterKey);
            if (reference != null) {
                adsMogoAdapter = ((LibAdapter) reference.get());
                if (adsMogoAdapter != null) {
                    ration = adsMogoAdapter.click();
                    if (ration != null)
                        countClick(ration);
                }
            }
        }
    }

    /**
     * onRealClickAd fires for every click, but onClickAd and the report thread fire only for the
     * first click per displayed ad, guarded by clickCounted, which onAdReceived resets.
     */
    public void countClick(Ration nw) {
        if ((!TextUtils.isEmpty(this.currentAdapterKey)) && (this.adapterMap != null) && (!this.adapterMap.isEmpty())) {
            if (listener != null)
                listener.onRealClickAd();

            LibAdapter adapter = null;

            WeakReference reference = (WeakReference) this.adapterMap.get(this.currentAdapterKey);
            if (reference != null) {
                adapter = ((LibAdapter) reference.get());
                if ((adapter != null) && (!this.clickCounted)) {
                    this.clickCounted = true;
                    if (listener != null) {
                        String platformName = "";
                        if (nw != null) {
                            platformName = nw.name;
                            if (platformName.equals("")) {
                                platformName = "补余";
                            }
                        }
                        listener.onClickAd(platformName);
                    }

                    Thread thread = new Thread(new LayoutCountRunnable(this, layout, nw, adapter.getRIBAdcount()));
                    thread.start();
                }
            }
        }

    }

    public LibListener getListener() {
        return this.listener;
    }

    public void setListener(LibListener adMogoListener) {
        this.listener = adMogoListener;
    }

    @Override
    public void ErrorPlayEnd() {

    }

    /**
     * Finishes and clears the cache of every adapter still alive, empties the map, then requests a
     * garbage collection.
     */
    public final void releaseAdapters() {
        if ((this.adapterMap != null) && (this.adapterMap.size() > 0)) {
            for (String currentKey : this.adapterMap.keySet()) {
                LibAdapter adapter;
                if ((!TextUtils.isEmpty(currentKey)) && ((adapter = adapterMap.get(currentKey).get()) != null)) {
                    adapter.finish();
                    adapter.clearCache();
                }
            }
            this.adapterMap.clear();
        }
        System.gc();
    }

    // Runs when the thirty-minute refresh task fires: refreshes the layout and restarts the refresh timer.
    static void thirtyMinutesRefreshTimeOut(LibCore core) {
        L.d("AdsMOGO SDK", "banner core thirtyMinutesRefreshTimeOut");
        if (core.layout != null) {
            core.layout.startThirtyMinuteRefresh();
            core.createRefreshTimer();
            core.createRefreshTask();
            core.startRefreshTimer();
            return;
        }
        // Without a layout the refresh is torn down and not re-armed.
        core.destroyRefresh();
    }

    // Runs when the rotation timer fires.
    static void rotateTimeOut(LibCore core, int requestState) {
        // Passes on the state the timer was scheduled with, so a fail-state retry reaches
        // nextRation(false).
        core.handleRequestState(requestState);
    }
}
