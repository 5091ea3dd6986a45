/*
 * Loads a video ad from a library found at runtime by reflection, with the ration key as its
 * package name. handle validates its inputs, starts a timer and, for ad type 8 only, builds a
 * proxy listener backed by AirPushListenerHandler. It then constructs the ad object and enables
 * it, and reports success once that works. startVideo later calls runVideoAd on that stored
 * instance. requestTimeOut disables the instance and finish releases it; both clear adClass and
 * adInstance, so startVideo works only after a successful handle and before either of them.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Context;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

public class AirPushVideoAdapter extends LibAdapter {
    private Activity activity;
    private Object adInstance;
    private Class<?> adClass;
    private LibConfigCenter configCenter;
    private LibConfigInterface configInterface;

    public AirPushVideoAdapter(LibConfigInterface configInterface,
                               Ration ration) {
        super(configInterface, ration);
    }

    @Override
    public void handle() {
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            return;
        }
        WeakReference<Activity> activityReference = configInterface.getActivityReference();
        if (activityReference == null) {
            return;
        }
        activity = activityReference.get();
        if (activity == null) {
            return;
        }
        configCenter = configInterface.getLibConfigCenter();
        if (configCenter == null) {
            return;
        }
        // startFullTimer is tried first, and any exception from it falls back to startTimer.
        try {
            startFullTimer();
        } catch (Exception e) {
            startTimer();
        }
        //airpush video ad
        int adType = configCenter.getAdType();
        // Any other ad type fails at once, after the timer has already been started.
        if (adType != 8) {
            L.e("AdsMOGO SDK", "nonsupport type");
            sendInterstitialRequestResult(false);
            return;
        }
        //开始加载
        try {
            String rationKey = getRation().key;
            // A null or blank key cannot name a package, so it fails before any class lookup.
            if (rationKey == null || "".equals(rationKey.trim())) {
                sendInterstitialRequestResult(false);
                return;
            }
            // For key a.b this loads a.b.AdListener and a.b.Prm; the proxy forwards every listener
            // call to AirPushListenerHandler along with this adapter.
            Class<?> listenerClass = Class.forName(rationKey + ".AdListener");
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(),
                    new Class<?>[]{listenerClass},
                    new AirPushListenerHandler(this));
            adClass = Class.forName(rationKey + ".Prm");
            // Prm must have a constructor taking (Activity, listener, boolean) and a method
            // enableSDK(Context, boolean); a missing class or method lands in the catch and
            // reports failure.
            adInstance = adClass.getConstructor(Activity.class, listenerClass,
                    boolean.class).newInstance(activity, listener, false);
            adClass.getMethod("enableSDK", Context.class, boolean.class)
                    .invoke(adInstance, activity,
                            true);
            // Success here means the ad object was created and enabled, not that a video has been
            // shown.
            sendInterstitialRequestResult(true);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "airpush 包名配置错误");
            e.printStackTrace();
            sendInterstitialRequestResult(false);
        }
    }

    @Override
    public void startVideo() {
        L.d("AdsMOGO SDK", "airpush Video startVideo");
        WeakReference<Activity> activityRef = configInterface
                .getActivityReference();
        if (activityRef == null) {
            return;
        }
        // The activity is read again from the weak reference, since it may have been collected or
        // be finishing since handle ran.
        activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        try {
            startFullTimer();
        } catch (Exception e) {
            startTimer();
        }
        //加载airpush广告
        try {
            // Relies on adClass and adInstance from handle; after finish or a timeout both are
            // null, the call throws, and failure is reported.
            adClass.getMethod("runVideoAd").invoke(adInstance);
        } catch (Exception e) {
            e.printStackTrace();
            sendInterstitialRequestResult(false);
        }
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {
        L.d("AdsMOGO SDK", "airpush finish");
        adsMogoCoreListener = null;
        // Releases the reflected instance without calling enableSDK, unlike requestTimeOut.
        adClass = null;
        adInstance = null;
    }

    @Override
    public void requestTimeOut() {
        L.e("AdsMOGO SDK", "airpush timeOut");
        try {
            // Switches the library off with enableSDK(activity, false) before releasing it; an
            // exception here is only logged, so the failure result is still sent.
            adClass.getMethod("enableSDK", Context.class, boolean.class)
                    .invoke(adInstance, activity,
                            false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        adClass = null;
        adInstance = null;

        sendInterstitialRequestResult(false);
    }


}
