/*
 * Rotates interstitial ads. Each pass takes a ration from RationManager, builds an adapter for it
 * and follows that adapter through request, load success, impression and end, then sets a Timer
 * for the next pass. Adapters sit in a map of weak references keyed by the adapter's toString().
 * Four key fields (curReqKey, curSuccessKey, curImpKey, curEndKey) record which adapter reached
 * which stage, and most branches compare them. Adapters call back through the listener interfaces
 * the class implements; those callbacks start statistics threads and schedule rotation. Rotation
 * stays idle until startRotate is called.
 */
package com.solrelia.module.lib.interstitial;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.controller.RationManager;
import com.solrelia.module.lib.controller.listener.LibCoreListener;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Timer;

public class LibInterstitialCore implements LibCoreListener, LibInterstitialCloseedListener, LibInterstitialShowListener, ValueListener {

    /**
     * Most methods read the config center, handler, activity reference and app listener through
     * this field, so it is the core's only link to configuration and UI.
     */
    public LibInterstitial interstitial;
    /**
     * At most one rotation is pending, because scheduleRation cancels this timer before it creates
     * a new one.
     */
    private Timer delayTimer;
    private LibInterstitialStateListener stateListener;
    /**
     * True when a show was asked for with waiting before any ad had loaded; requestAdSuccess then
     * shows the ad as soon as it loads.
     */
    private boolean waiting = false;

    public final void setStateListener(LibInterstitialStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Only the adapter whose request last succeeded gets the cancel. Nothing happens if it has no
     * map entry or its weak reference has been cleared.
     */
    public final void cancelAdapter() {
        WeakReference<LibAdapter> weak;
        if (!TextUtils.isEmpty(curSuccessKey) && adapterMap != null) {
            if ((weak = adapterMap.get(curSuccessKey)) != null) {
                LibAdapter adapter;
                if ((adapter = weak.get()) != null) {
                    adapter.sendAdapterCancel();
                }
            }
        }
    }

    /**
     * The state listener hears about every call, even when the value does not change.
     */
    public final void setWaiting(boolean waiting) {
        this.waiting = waiting;
        if (stateListener != null) {
            stateListener.onInterstitialStateChange(this.waiting);
        }
    }

    public final boolean isWaiting() {
        return this.waiting;
    }

    private RationManager rationManager;
    /**
     * Key of the adapter whose request last succeeded. It is copied from curReqKey in
     * requestAdSuccess.
     */
    private String curSuccessKey;
    /**
     * Key of the adapter that was last shown. onShowSucceed copies curSuccessKey into it, and
     * click, pause, resume and play-end handling act on this adapter.
     */
    private String curImpKey;
    /**
     * Key of the last request that failed, closed or ended. When curImpKey equals it, the shown ad
     * counts as finished.
     */
    private String curEndKey;
    /**
     * Key of the newest adapter built. It is set in buildAndRequestAdapter and cleared from the
     * map by removeCurrentAdapter.
     */
    protected String curReqKey;
    /**
     * Starts true, so nothing rotates until startRotate runs. scheduleRation can set it back to
     * true, and then the next startRotate restarts the cycle.
     */
    protected boolean stopped = true;

    /**
     * Only sets the flag. A timer that is already pending still fires, but requestNextRation sees
     * the flag and returns.
     */
    public final void stopRotate(boolean stopRotate) {
        this.stopped = stopRotate;
    }

    /**
     * requestNextRation compares its argument with this value and passes the result to nextRation.
     * With the value 1, a call with 1 passes true and a call with 0 passes false.
     */
    private int rotateType = 1; // 是否以轮循方式请求广告 1：轮循，0：非轮循
    private int pendingCount = 0;
    /**
     * Cleared for each new adapter in buildAndRequestAdapter, so a click is counted once per
     * adapter.
     */
    boolean clickReported = false;
    /**
     * Collects nid_type entries for the requests of one round. sendRequestSuccessCount replaces it
     * after every report.
     */
    protected LibInterstitialCount count;
    /**
     * Set when the loaded ad has gone stale or the activity state changed. tryShow clears it,
     * skips the show and schedules a new request instead.
     */
    boolean needsRefresh = false;

    /**
     * The activity behind the weak reference is cast to Context to build the first count object.
     */
    public LibInterstitialCore(LibInterstitial interstitial) {
        this.interstitial = interstitial;
        rationManager = new RationManager(interstitial.getLibConfigCenter());
        adapterMap = new LinkedHashMap<String, WeakReference<LibAdapter>>();
        count = new LibInterstitialCount((Context) interstitial.getActivityReference().get());
    }

    /**
     * Gives up quietly if rotation is stopped or there are no valid rations. Otherwise it either
     * starts a show task for the next ration or closes the round and schedules a new one.
     */
    private void requestNextRation(int isChangeRationType) {
        //判断是否停止轮播
        if (stopped) {
            L.e("AdsMOGO SDK", "full core is isStop");
            return;
        }

        if (rationManager == null) {
            L.e("AdsMOGO SDK", "full core rationManager is null");
            return;
        }

        if (!rationManager.hasValidRations()) {
            L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
            return;
        }

        Ration ration = null;

        try {
            // nextRation is told whether this call uses the configured rotation mode. If it
            // throws, ration stays null and the round-end branch below runs.
            ration = rationManager.nextRation((isChangeRationType == rotateType));
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "full core getNextRation err:" + e);
        }

        L.i("AdsMOGO SDK", "private void core ration -->" + ration);

        if (ration != null) {
            // Drops the map entry of the previous request before the new ration's adapter is
            // built.
            removeCurrentAdapter();
            interstitial.handler.post(new InterstitialShowTask(this, ration));
        } else {
            // A null ration closes the round. The collected count is sent as a failure (url type
            // 2), and the next round starts after delayDate seconds, for example insc 15 gives 15
            // * 1000 = 15000 ms.
            sendRequestSuccessCount(false);
            removeCurrentAdapter();

            //切换广告逻辑
            int delayDate = 10;//本次轮播的延时时间（从后台的extra中获取）
            if (interstitial != null && interstitial.configCenter != null) {
                // Only when the ad type is 128 is the delay read from the config extra; otherwise
                // the default of 10 seconds is used.
                if (interstitial.getLibConfigCenter().getAdType() == 128) {
                    delayDate = interstitial.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra().insc;
                }
                // Nothing is scheduled when interstitial or its config center is null, so rotation
                // then waits for another caller.
                scheduleRation(delayDate * 1000, rotateType);
            }
        }
    }

    /**
     * Fills the count with ration, app id, cn, ad type and url type, then sends it on a new
     * thread. The ad type is mapped 128 to 6, 8 to 11 and anything else to 0. Url types passed in
     * this class are 3 from tryShow, 4 for show and play end, and 5 for clicks.
     */
    private void sendCount(Ration ration, int urlType, LibInterstitialCount count) {
        // Callers pass the adapter's own count, which can be null; a fresh one is used in that
        // case.
        if(count == null){
            L.i("AdsMOGO SDK", "sendICCCount count is null");
            count = new LibInterstitialCount((Context) interstitial.getActivityReference().get());
        }
        count.setShowRation(ration);
        count.setAid(interstitial.getLibConfigCenter().getAppid());

        count.setCn(interstitial.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getCn());
        int adType = 0;
        if (this.interstitial.configCenter.getAdType() == 128) {
            adType = 6;
        } else if (this.interstitial.configCenter.getAdType() == 8) {
            adType = 11;
        }
        count.setAdtype(adType);
        count.setUrlType(urlType);

        Context context = null;
        if (interstitial != null) {
            context = (Context) interstitial.getActivityReference().get();
        }

        // The count object itself goes to the thread. sendRequestSuccessCount sends a clone
        // instead, because it replaces its field right after.
        Thread countThread = new Thread(new CountServiceTask(this, count, context));
        countThread.start();
    }

    /**
     * A type of 0 always schedules. Any other type schedules only when the config is present and
     * is either not in manual refresh or has insc below 30000; otherwise rotation stops. If
     * evaluating that test throws, the task is scheduled anyway.
     */
    private void scheduleRation(int delay, int isChangeRationType) {
        if (delayTimer != null) {
            delayTimer.cancel();
        }
        try {
            if (isChangeRationType == 0 || (interstitial.configCenter != null && (!interstitial.configCenter.isManualRefresh() || interstitial.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc < 30000 ))) {
                delayTimer = new Timer();
                delayTimer.schedule(new RotateTimerTask(this, isChangeRationType), delay);
            } else {
                stopped = true;
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "getNextRationWithDelayAndState Exception:" + e.getMessage());
            delayTimer = new Timer();
            delayTimer.schedule(new RotateTimerTask(this, isChangeRationType), delay);
        }
    }

    /**
     * Does nothing if rotation is already running. It clears the flag before the first request,
     * which otherwise would return at once.
     */
    public void startRotate() {
        L.d_developer("AdsMOGO SDK", "core startRotate");
        if (!stopped) {
            L.e("AdsMOGO SDK", "interstitialcore startRotate isStop is false");
            return;
        }
        stopped = false;

        try {
            requestNextRation(rotateType);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "full Core core err:" + e);
        }
    }

    /**
     * Acts only while the shown adapter is still in the map and alive. The real-click callback
     * fires on every click, but the click callback and the type 5 count fire once per adapter
     * because of clickReported.
     */
    public void countClick(Ration ration) {

        L.d("AdsMOGO SDK", "core countClick ration:" + ration);
        WeakReference<LibAdapter> weak;
        LibAdapter adapter;
        if (!TextUtils.isEmpty(curImpKey) && adapterMap != null && !adapterMap.isEmpty()) {
            if ((weak = adapterMap.get(curImpKey)) != null) {
                if (interstitial != null) {
                    if ((adapter = weak.get()) != null) {
                        LibInterstitialCount count = adapter.getRIBInterstitialCount();


                        if (interstitial.getLibInterstitialListener() != null) {
                            String rationName = "";
                            if (ration != null) {
                                // An empty ration name is replaced by a fixed fallback label
                                // before it reaches the listener.
                                rationName = ration.name.equals("") ? "补余" : ration.name;
                            }

                            interstitial.getLibInterstitialListener().onInterstitialRealClickAd(rationName);
                            if (!clickReported) { // Don't want to double report clicks on a given ad
                                clickReported = true; // flag to check for dupe reports

                                interstitial.getLibInterstitialListener().onInterstitialClickAd(rationName);
                                // The click count is sent only when getIsJsCount is false.
                                if (!interstitial.configCenter.getIsJsCount()) {//web计费
                                    sendCount(ration, 5, count);
                                }
                            }
                        } else {
                            if (!clickReported) { // Don't want to double report clicks on a given ad
                                clickReported = true; // flag to check for dupe reports
                                if (!interstitial.configCenter.getIsJsCount()) {//web计费
                                    sendCount(ration, 5, count);
                                }
                            }
                        }
                        try {
                            // For ration type 107 the flag is cleared again, so every later click
                            // on that ad is counted too.
                            if (ration != null && ration.type == 107) {//GDT
                                clickReported = false;//允许gdt点击计费
                                L.d("AdsMOGO SDK", "click type is gdt");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void requestAdFail(ViewGroup adsMOGOCoreLayout) {
        // Marks the failed request as ended, so tryShow and the video controls treat it as
        // finished.
        curEndKey = curReqKey;
        removeCurrentAdapter();
        //立即请求
        scheduleRation(0, 0);
    }

    /**
     * 移除弱引用
     */
    private void removeCurrentAdapter() {
        // The entry is taken out of the map at once on the calling thread. Cleanup of the adapter
        // runs later on the interstitial handler, and is skipped if there is no handler.
        if (interstitial == null) {
            return;
        }

        WeakReference<LibAdapter> weak = adapterMap.remove(curReqKey);
        Handler handler = interstitial.getHandler();
        if (handler == null) {
            return;
        }
        handler.post(new AdapterCleanupRunnable(this, weak));
    }

    /**
     * Marks the current request as loaded and shows it at once if a caller is waiting. Adapters
     * without load support return early; their success count is sent from onShowSucceed instead.
     * Others send a success count unless js counting is on and the type is 9, 27, 45, 48, 54 or
     * above 1000.
     */
    @Override
    public void requestAdSuccess(ViewGroup adsMOGOCoreLayout, int netType) {
        L.d("AdsMOGO SDK", "core requestAdSuccess netWorkType:" + netType);
        curSuccessKey = curReqKey;

        L.d("AdsMOGO SDK", "requestAdSuccess netWorkType:" + netType + ",isWait:" + waiting);
        if (waiting) {
            showInterstitialAd();
        }

        WeakReference<LibAdapter> weak;
        LibAdapter adapter;

        if (!TextUtils.isEmpty(curSuccessKey)) {
            if ((weak = adapterMap.get(curSuccessKey)) != null) {
                if ((adapter = weak.get()) != null) {
                    if (adapter.isSupportLoad() == false) {
                        return;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(curSuccessKey)) {
            if ((weak = adapterMap.get(curSuccessKey)) != null && weak.get() != null) {
                Ration ration = weak.get().getRation();
                L.e("AdsMOGO SDK", interstitial.configCenter.getIsJsCount() + "   +++插屏+++   " + ration.type);
                if (!(interstitial.configCenter.getIsJsCount() && (9 == ration.type ||
                        27 == ration.type || 45 == ration.type ||
                        48 == ration.type || 54 == ration.type || ration.type > 1000))) {
                    sendRequestSuccessCount(true);
                } else {
                    // The count is discarded. buildAndRequestAdapter creates a new one when the
                    // field is null.
                    count = null;
                    return;
                }
            }
        }

    }

    /**
     * Sends only when the count holds at least one nid_type entry. The ad type here defaults to 1,
     * not 0 as in sendCount. Url type 1 means success and 2 failure. Whether or not anything was
     * sent, the field ends as a fresh count for the next round.
     */
    private void sendRequestSuccessCount(boolean isSuccess) {
        L.d("AdsMOGO SDK", "sendrequestAdSuccessCount isSuccess：" + isSuccess);
        if (count != null && count.getNidAndType().size() > 0) {

            int adType = 1;
            switch (interstitial.configCenter.getAdType()) {
                case 8:
                    adType = 11;
                    break;

                case 128:
                    adType = 6;
                    break;
            }

            if (isSuccess) {
                count.setUrlType(1);
            } else {
                count.setUrlType(2);
            }

            count.setAid(interstitial.configCenter.getAppid());
            count.setCn(interstitial.configCenter.adsMogoConfigDataList.getCurConfigData().getCn());
            count.setAdtype(adType);

            Context context = null;
            if (interstitial != null) {
                context = interstitial.activityReference.get();
            }

            // A clone is sent because the field is replaced two lines later while the thread may
            // still read it.
            Thread countThread = new Thread(new CountServiceTask(this, count.clone(), context));
            countThread.start();
        }

        count = null;
        count = new LibInterstitialCount(interstitial.activityReference.get());
    }

    /**
     * Sends a type 4 count for the shown adapter after clearing its impression list. If that
     * throws, the count is sent again without clearing. The ration is cloned so the count holds
     * its own copy.
     */
    @Override
    public void playEnd() {
        LibInterstitialCount count;
        WeakReference<LibAdapter> weak;

        if (TextUtils.isEmpty(curImpKey)) {
            return;
        }

        if ((weak = adapterMap.get(curImpKey)) != null) {
            LibAdapter adapter;
            if ((adapter = weak.get()) != null) {
                try {
                    Ration ration = adapter.getRation().clone();

                    count = adapter.getRIBInterstitialCount();
                    if (count.getImpList() != null && count.getImpList().size() > 0) {
                        count.setImpList(null);
                    }
                    sendCount(ration, 4, count);
                } catch (Exception e) {
                    count = adapter.getRIBInterstitialCount();
                    sendCount(adapter.getRation().clone(), 4, count);
                }
            }
        }
    }

    /**
     * Width and height are ignored; the call is handled like the two-argument version.
     */
    @Override
    public void requestAdSuccess(ViewGroup adsMOGOCoreLayout, int netType, int width, int height) {
        requestAdSuccess(adsMOGOCoreLayout, netType);
    }

    /**
     * Clears waiting and moves the loaded adapter into the shown stage, then tells the app
     * listener, using the fixed fallback label when the name is empty. For adapters without load
     * support the success count is sent here. Last, a type 4 count is sent with the adapter's
     * count, or with a fresh one if none was found.
     */
    public void onShowSucceed(Ration ration) {
        LibInterstitialCount count = null;
        WeakReference<LibAdapter> weak;

        setWaiting(false);
        L.d("AdsMOGO SDK", "core sendInterstitialShowSucceed ration:" + ration);
        curImpKey = curSuccessKey;

        if (interstitial.getLibInterstitialListener() != null) {
            String rationName = "补余";
            if (!TextUtils.isEmpty(ration.name)) {
                rationName = ration.name;
            }
            interstitial.getLibInterstitialListener().onShowInterstitialScreen(rationName);
        }

        LibAdapter adapter;

        if (adapterMap != null && !TextUtils.isEmpty(curSuccessKey)) {
            if ((weak = adapterMap.get(curSuccessKey)) != null) {
                if ((adapter = weak.get()) != null) {
                    if (!adapter.isSupportLoad()) {
                        L.e("AdsMOGO SDK", interstitial.configCenter.getIsJsCount() + "   +++插屏+++   " + ration.type);
                        if (!interstitial.configCenter.getIsJsCount() && (9 != ration.type ||
                                27 != ration.type || 45 != ration.type ||
                                48 != ration.type || 54 != ration.type || ration.type < 1000)) {
                            sendRequestSuccessCount(true);
                        }
                    }
                    count = adapter.getRIBInterstitialCount();
                }

            }
        }

        L.e("AdsMOGO SDK", interstitial.configCenter.getIsJsCount() + "   +++插屏+++   " + ration.type);
        if (!interstitial.configCenter.getIsJsCount() && (9 != ration.type ||
                27 != ration.type || 45 != ration.type ||
                48 != ration.type || 54 != ration.type || ration.type < 1000)) {
            sendCount(ration, 4, count);
        }
    }

    /**
     * Pauses only the shown adapter, and only while its ad has not ended (curImpKey differs from
     * curEndKey).
     */
    public final void pauseVideo() {
        if (adapterMap == null) {
            return;
        }

        if (TextUtils.isEmpty(curImpKey)) {
            return;
        }

        if (curImpKey.equals(curEndKey)) {
            return;
        }

        WeakReference<LibAdapter> weak;
        LibAdapter adapter;

        if ((weak = adapterMap.get(curImpKey)) != null) {
            if ((adapter = weak.get()) != null) {
                adapter.PauseVideo();
            }
        }

    }

    /**
     * Same guards as pauseVideo, so resume never reaches an ad that has ended.
     */
    public final void resumeVideo() {
        if (adapterMap == null) {
            return;
        }

        if (TextUtils.isEmpty(curImpKey)) {
            return;
        }

        if (curImpKey.equals(curEndKey)) {
            return;
        }

        WeakReference<LibAdapter> weak;
        LibAdapter adapter;

        if ((weak = adapterMap.get(curImpKey)) != null) {
            if ((adapter = weak.get()) != null) {
                adapter.ResumeVideo();
            }
        }
    }

    /**
     * Shows the loaded adapter only if its request succeeded. The show itself is posted to the
     * interstitial handler.
     */
    private void showInterstitialAd() {
        L.e("AdsMOGO SDK", "IC showInterstitialAD");
        WeakReference<LibAdapter> curReqWeak;
        LibAdapter curReqAdapter;

        if (adapterMap != null) {
            L.d("AdsMOGO SDK", "showInterstitialAD adapterMap not is null");
            if ((curReqWeak = adapterMap.get(curSuccessKey)) != null) {
                L.d("AdsMOGO SDK", "showInterstitialAD curReqWeak not is null");
                if ((curReqAdapter = curReqWeak.get()) != null) {
                    L.d("AdsMOGO SDK", "curReqAdapter.isRequestSucceed:" + curReqAdapter.isRequestSucceed());
                    if (curReqAdapter.isRequestSucceed()) {
                        if (!curReqAdapter.isSupportLoad()) {
                            // Adapters without load support are recorded here so that
                            // onShowSucceed reports them. For example nid 12 with type 45 gives
                            // both key and value "12_45".
                            count.getNidAndType().put(curReqAdapter.getRation().nid + "_" + curReqAdapter.getRation().type,
                                    curReqAdapter.getRation().nid + "_" + curReqAdapter.getRation().type);
                        }

                        interstitial.handler.post(new ShowAdapterRunnable(this, curReqAdapter));
                    }
                }
            }
        }
    }


    /**
     * Ignored while a waiting show is pending, and with no request yet it only records the waiting
     * flag. The type 3 count and the waiting flag are set before the show, and the show may be
     * skipped when the ad is stale or already shown.
     */
    public void tryShow(boolean isWait) {
        L.d("AdsMOGO SDK", "showInterstitialAD isWait：" + isWait);

        if (waiting) {
            L.d("AdsMOGO SDK", "showInterstitialAD coreIsWait is true");
            return;
        }

        if (TextUtils.isEmpty(curReqKey)) {
            setWaiting(isWait);
            L.d("AdsMOGO SDK", "showInterstitialAD curReqAdapterKey is null");
            return;
        }

        boolean notShow = false;

        // The current request is already the shown one. If it has not ended, nothing is done; if
        // it has ended, the count is still sent but no new show happens.
        if (curReqKey.equals(curImpKey)) {
            L.e("AdsMOGO SDK", "curReqAdapterKey = curImpAdapterKey");

            if (!curImpKey.equals(curEndKey)) {
                L.d("AdsMOGO SDK", "showInterstitialAD curImpAdapterKey = curReqAdapterKey != curEndAdapterKey");
                return;
            }

            notShow = true;
        } else if (!curReqKey.equals(curEndKey)) {
            // A loaded ad that went stale is not shown. It is marked ended and a new request is
            // scheduled after insc seconds, for example 20 gives 20000 ms.
            if (curReqKey.equals(curSuccessKey) && needsRefresh) {
                notShow = true;
                needsRefresh = false;
                curEndKey = curReqKey;
                if (interstitial != null) {
                    scheduleRation(interstitial.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra().insc * 1000, rotateType);
                }
            }
        }
        try {
            // With no rations configured, or config data that cannot be read, no count is sent and
            // waiting is not changed.
            if (interstitial.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getRations() == null || interstitial.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getRations().size() <= 0) {
                L.d("AdsMOGO SDK", "showInterstitialAD RationList <= 0");
                return;
            }
        } catch (Exception e) {
            L.d("AdsMOGO SDK", "showInterstitialAD err：" + e);
            return;
        }

        Ration ration = null;
        LibInterstitialCount count = null;
        WeakReference<LibAdapter> weak;
        LibAdapter adapter;

        if (!TextUtils.isEmpty(curSuccessKey) && adapterMap != null) {
            if ((weak = adapterMap.get(curSuccessKey)) != null) {
                if ((adapter = weak.get()) != null) {
                    // The loaded adapter is told whether the caller waits. Its ration and count
                    // feed the type 3 count, and both stay null if the adapter is gone.
                    adapter.sendAdapterIswait(isWait);
                    ration = adapter.getRation();
                    count = adapter.getRIBInterstitialCount();
                }
            }
        }

        sendCount(ration, 3, count);
        setWaiting(isWait);
        L.d("AdsMOGO SDK", "showInterstitialAD notShow:" + notShow);
        if (!notShow) {
            showInterstitialAd();
        }
    }

    /**
     * Delegates to the app listener and returns null when there is none.
     */
    public View onInterstitialGetView() {
        if (interstitial.getLibInterstitialListener() != null) {
            return interstitial.getLibInterstitialListener().onInterstitialGetView();
        }
        return null;
    }

    @Override
    public void onInterstitialShowed() {
    }

    /**
     * The user closed the ad. The ended key is set, the app listener is called with false, and the
     * next request is scheduled after a fixed 3000 ms.
     */
    @Override
    public void onInterstitialCloseed() {
        L.d("AdsMOGO SDK", "onInterstitialCloseed");

        int isChangeRationType = rotateType;
        WeakReference<LibAdapter> weak;
        LibAdapter adapter;

        // When the current request loaded but was neither shown nor ended, and its adapter lacks
        // load support, the next request uses type 0, which always schedules.
        if (adapterMap != null && !TextUtils.isEmpty(curReqKey) && curSuccessKey.equals(curReqKey) &&
                (!curSuccessKey.equals(curImpKey)) && (!curSuccessKey.equals(curEndKey))) {

            if ((weak = adapterMap.get(curSuccessKey)) != null) {
                if ((adapter = weak.get()) != null) {
                    if (!adapter.isSupportLoad()) {

                        isChangeRationType = 0;
                    }
                }
            }
        }

        curEndKey = curReqKey;

        if (interstitial.getLibInterstitialListener() != null) {
            interstitial.getLibInterstitialListener().onInterstitialCloseAd(false);
        }

        //轮播
        if (interstitial != null) {
            int delay = 3000;
            scheduleRation(delay, isChangeRationType);
        }
    }

    /**
     * Same as onInterstitialCloseed but reports true to the listener and always keeps rotateType.
     */
    @Override
    public void onInterstitialAutomaticClosingCloseed() {
        curEndKey = curReqKey;
        L.d("AdsMOGO SDK", "onInterstitialAutomaticClosingCloseed");
        if (interstitial.getLibInterstitialListener() != null) {
            interstitial.getLibInterstitialListener().onInterstitialCloseAd(true);
        }

        //轮播
        if (interstitial != null) {
            int delay = 3000;
            scheduleRation(delay, rotateType);
        }
    }

    /**
     * The next request waits insc seconds (insc 20 gives 20000 ms). It runs at once with type 0
     * when the current adapter loaded, was never shown or ended, and lacks load support.
     */
    @Override
    public void onInterstitialEnd() {

        L.i("AdsMOGO SDK", "InterstitialCore onInterstitialEnd");
        int isChangeRationType = rotateType;
        WeakReference<LibAdapter> weak;
        LibAdapter adapter;
        int delay = 0;

        try {
            delay = interstitial.getLibConfigCenter().adsMogoConfigDataList.getCurConfigData().getExtra().insc * 1000;

            if (adapterMap != null && !TextUtils.isEmpty(curReqKey) &&
                    !TextUtils.isEmpty(curSuccessKey) && !TextUtils.isEmpty(curImpKey) && !TextUtils.isEmpty(curEndKey) &&
                    curSuccessKey.equals(curReqKey) && (!curSuccessKey.equals(curImpKey)) && (!curSuccessKey.equals(curEndKey))) {

                if ((weak = adapterMap.get(curSuccessKey)) != null) {
                    if ((adapter = weak.get()) != null) {
                        if (!adapter.isSupportLoad()) {
                            delay = 0;
                            isChangeRationType = 0;
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure while reading the config or keys also leads to an immediate request.
            delay = 0;
        }

        curEndKey = curReqKey;

        //轮播
        if (interstitial != null) {
            scheduleRation(delay, isChangeRationType);
        }
    }

    /**
     * Acts on the newest requested adapter, which need not be the one that was shown.
     */
    public final void closeCurrentAdapter() {
        WeakReference<LibAdapter> weak;
        LibAdapter adapter;

        if (adapterMap != null) {
            if ((weak = adapterMap.get(curReqKey)) != null) {
                if ((adapter = weak.get()) != null) {
                    adapter.closeInterstitialAD();
                }
            }
        }
    }

    /**
     * A true result from the app listener only flags a refresh, and the next tryShow then
     * schedules. Otherwise, in manual refresh with insc at 30000 or more the ad is only flagged;
     * in all other cases it is marked ended. Both paths call scheduleRation with delay 0.
     */
    public final void onStaleDated(String name) {
        L.e("AdsMOGO SDK", "onInterstitialStaleDated AdName:" + name);

        boolean isRelease = false;

        if (interstitial.getLibInterstitialListener() != null) {
            isRelease = interstitial.getLibInterstitialListener().onInterstitialStaleDated(name);
        }

        if (isRelease) {
            needsRefresh = true;
            return;
        } else if (interstitial != null) {
            if (interstitial.configCenter != null &&
                    (interstitial.configCenter.isManualRefresh() && interstitial.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().insc >=30000 )) {
                needsRefresh = true;
            } else {
                curEndKey = curReqKey;
            }

            // In the manual-refresh branch with rotateType 1, scheduleRation finds insc at 30000
            // or more and stops rotation rather than requesting.
            scheduleRation(0, rotateType);
        }
    }

    /**
     * The app listener decides how the close button is handled; with no listener the result is
     * false.
     */
    public final boolean handleCloseButton() {
        if (interstitial.getLibInterstitialListener() != null) {
            return interstitial.getLibInterstitialListener().onInterstitialClickCloseButton();
        }
        return false;
    }

    /**
     * Always flags a refresh, then acts by the stage of the newest request. A shown ad that has
     * not ended gets changeCurrentActivity. A loaded ad without load support has its timer
     * cancelled. Any other case ends the adapter if it loaded, or fails it if not.
     */
    public final void handleAdapterState() {
        needsRefresh = true;

        if (TextUtils.isEmpty(curReqKey)) {
            return;
        }

        if (curReqKey.equals(curSuccessKey) && curReqKey.equals(curImpKey)) {
            WeakReference<LibAdapter> weak;
            LibAdapter adapter;

            if (!curReqKey.equals(curEndKey)) {
                if (adapterMap != null && (weak = adapterMap.get(curReqKey)) != null) {
                    if ((adapter = weak.get()) != null) {
                        adapter.changeCurrentActivity();
                    }
                }
            }
            return;
        } else if (curReqKey.equals(curSuccessKey) && adapterMap != null) {
            WeakReference<LibAdapter> weak;
            LibAdapter adapter;

            if ((weak = adapterMap.get(curReqKey)) != null) {
                if ((adapter = weak.get()) != null) {
                    if (adapter.isSupportLoad() == false) {
                        adapter.cancelTimer();
                        return;
                    }
                }
            }
        }

        WeakReference<LibAdapter> weak;
        LibAdapter adapter;
        if ((weak = adapterMap.get(curReqKey)) != null) {
            if ((adapter = weak.get()) != null) {
                if (curReqKey.equals(curSuccessKey)) {
                    adapter.coreSendInterstitialEnd();
                } else {
                    adapter.coreSendInterstitialFailure();
                }
            }
        }
    }

    /**
     * Passes the reward name and amount on to the app listener, if one is set.
     */
    @Override
    public void onValueReady(String name, double amount) {
        if (interstitial.getLibInterstitialListener() != null) {
            interstitial.getLibInterstitialListener().onVideoReward(name, amount);
        }
    }

    /**
     * Filled in buildAndRequestAdapter and emptied only by removeCurrentAdapter. Holding weak
     * references lets adapters be collected, so each lookup checks get() for null.
     */
    protected LinkedHashMap<String, WeakReference<LibAdapter>> adapterMap;

    /**
     * No action is taken when playback ends with an error.
     */
    @Override
    public void ErrorPlayEnd() {
    }

    /**
     * 创建适配器并发起广告请求
     */
    static void buildAndRequestAdapter(LibInterstitialCore core, Ration ration) {
        // Builds the adapter from a clone, so the adapter's ration and the ration passed in are
        // separate objects.
        LibAdapter adapter = AdHelper.createAdapter(core.interstitial, ration.clone(), false);
        L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
        if (adapter != null) {
            Ration requestRation = ration.clone();
            // A server-to-server ration on an adapter without that mode has types 1000 to 1499
            // reduced by 1000, for example 1045 becomes 45. Adapters that do use the mode get a
            // third-party domain on both copies of the ration.
            if (!adapter.isS2s() && requestRation.isS2s) {
                int type;
                if ((type = requestRation.type) >= 1000 && type < 1500) {
                    type -= 1000;
                }
                requestRation.type = type;
            } else if (adapter.isS2s()) {
                adapter.getRation().thirdDomain = LibRequestDomain.getThirdDomain();
                requestRation.thirdDomain = adapter.getRation().thirdDomain;
            }

            if (core.count == null) {
                core.count = new LibInterstitialCount(core.interstitial.activityReference.get());
            }
            // The shared count takes the domain of the request ration, which stays null unless the
            // adapter is server-to-server.
            core.count.setThirdDomain(requestRation.thirdDomain);

            // Ordinary types on adapters without server-to-server mode are recorded in the shared
            // count's nid_type map, with the same 1000 offset rule. The listed types and
            // server-to-server adapters get the shared count object to report through instead.
            if (9 != ration.type && 27 != ration.type && 45 != ration.type && 48 != ration.type
                    && 54 != ration.type && ration.type != 2000 && !adapter.isS2s()) {
                if (!adapter.isS2s() && ration.isS2s) {
                    int type;
                    if ((type = ration.type) >= 1000 && type < 1500) {
                        type -= 1000;
                    }
                    core.count.getNidAndType().put(ration.nid + "_" + type, ration.nid + "_" + type);
                } else {
                    core.count.getNidAndType().put(ration.nid + "_" + ration.type, ration.nid + "_" + ration.type);
                }
            } else {
                adapter.setRIBInterstitialCount(core.count);
            }

            // Type 169 always receives the shared count as well, even when it was also recorded in
            // the map.
            if (169 == ration.type) {
                adapter.setRIBInterstitialCount(core.count);
            }

            L.d_developer("AdsMOGO SDK", String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s",
                    ration.key, ration.nid, Integer.valueOf(ration.type), ration.name));

            // The adapter's toString() becomes the request key, and the map and every key field
            // compare these strings.
            core.curReqKey = adapter.toString();
            WeakReference<LibAdapter> weak = new WeakReference<LibAdapter>(adapter);
            core.adapterMap.put(core.curReqKey, weak);

            // The core is registered for every callback before handle() runs, so callbacks raised
            // during the request reach it. The click and refresh flags reset per adapter.
            adapter.setLibCoreListener(core);
            adapter.setLibInterstitialShowListener(core);
            adapter.setLibCorePlayEndListener(core);
            adapter.setLibInterstitialCloseedListener(core);
            adapter.setLibVideoReward(core);
            adapter.setLibInterstitialCore(core);
            core.clickReported = false;
            core.needsRefresh = false;
            adapter.handle();
            return;
        }

        L.d_developer("AdsMOGO SDK", "Request Adapter is null");
        // With no adapter for this ration, the next one is requested at once with type 0, which
        // always schedules.
        core.scheduleRation(0, 0);
    }

    /**
     * Package-level static entry point that lets other classes start requestNextRation, which is
     * private.
     */
    static void rotateNext(LibInterstitialCore core, int isChangeRationType) {
        core.requestNextRation(isChangeRationType);
    }

}
