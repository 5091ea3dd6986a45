/*
 * Acts as the InvocationHandler behind a dynamic proxy for AirPush listener callbacks. It
 * dispatches purely on the invoked method's name and forwards each outcome to AirPushVideoAdapter.
 */
package com.solrelia.module.lib.adp.adapters;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import com.solrelia.module.lib.util.L;

final class AirPushListenerHandler implements InvocationHandler {
    private AirPushVideoAdapter adapter;

    AirPushListenerHandler(AirPushVideoAdapter airPushVideoAdapter) {
        this.adapter = airPushVideoAdapter;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {

        String name = method.getName();
        // noAdAvailableListener, onAdError and onSDKIntegrationError all report a failed
        // interstitial request. onAdCached is only logged, and the closed and showing callbacks
        // drive the adapter's close and show notifications.
        if (name.equals("noAdAvailableListener")) {
            L.e("AdsMOGO SDK", "airpush noAdAvailable");
            this.adapter.sendInterstitialRequestResult(false);
        } else if (name.equals("onAdCached")) {
            L.e("AdsMOGO SDK", "airpush onAdCached");
        } else if (name.equals("onAdError")) {
            L.e("AdsMOGO SDK", "airpush onAdError");
            this.adapter.sendInterstitialRequestResult(false);
        } else if (name.equals("onSDKIntegrationError")) {
            L.e("AdsMOGO SDK", "airpush SDKIntegrationError");
            this.adapter.sendInterstitialRequestResult(false);
        } else if (name.equals("onSmartWallAdClosed")) {
            L.d("AdsMOGO SDK", "airpush AdClosed");
            this.adapter.sendInterstitialCloseed(false);
        } else if (name.equals("onSmartWallAdShowing")) {
            L.d("AdsMOGO SDK", "airpush AdShowing");
            this.adapter.sendInterstitialShowSucceed();
        } else {
            L.d("AdsMOGO SDK", "airpush noMethodToRelecting");
        }
        // Returning null suits listener methods declared void. A proxied method with a primitive
        // return type would throw when the proxy unboxes the null.
        return null;
    }
}
