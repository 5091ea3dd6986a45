/*
 * Requests a full-screen interstitial ad on a background thread and shows it in a dialog when the
 * host asks. handle() accepts only ad type 128, reads the app key and secret from the ration's
 * JSON key, captures a WebView user-agent string and starts a request task with them.
 * showInterstitialAd() needs appcoach, webView and the dialog to be present. It shows the WebView
 * with width and height swapped in landscape and registers the ad's tracking URL for impressions.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Appcoach;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * the Class AppcoachSInterstitalAdapter
 */
public class AppcoachSInterstitalAdapter extends LibAdapter{

    LibConfigInterface configInterface;
    Activity activity;
    LibConfigCenter configCenter;
    /**
     * Ad details read by showInterstitialAd; while this is null or its height is zero, the show
     * reports failure.
     */
    Appcoach appcoach = null;
    private ShowFullScreenDialog fullScreenDialog;
    WebView webView;
    /**
     * Read by showInterstitialAd to swap width and height when passing them to the dialog.
     */
    boolean isLandscape;

    /**
     * Instantiates a new appcoach interstital adapter.
     * 
     * @param configInterface
     *            the configInterface
     * @param ration
     *            the ration
     */
    public AppcoachSInterstitalAdapter(LibConfigInterface configInterface, Ration ration) {
        super(configInterface, ration);
    }

    @Override
    public void handle() {
        L.i("AdsMOGO SDK", "AppcoachSInterstital handle");
        configInterface = adsMogoConfigInterfaceReference.get();
        if (configInterface == null) {
            return;
        }
        WeakReference<Activity> weakReference = configInterface.getActivityReference();
        if (weakReference == null) {
            return;
        }
        activity = weakReference.get();
        if (activity == null) {
            return;
        }
        configCenter = configInterface.getLibConfigCenter();
        if (configCenter == null) {
            return;
        }
        try {
            // Only ad type 128 is served; any other type, an empty credential or any exception
            // reports a failed request.
            if (configCenter.getAdType() == 128) {
                startTimer(TIMEOUT_TIME + 15000);
                String userAgent;
                // A throwaway WebView supplies the default user-agent string and is destroyed
                // straight away.
                WebView wv = new WebView(activity);
                WebSettings webSettings = wv.getSettings();
                userAgent = webSettings.getUserAgentString();
                wv.destroy();
                JSONObject tempJSONObject;
                // The ration key is a JSON object holding the two credentials; getString throws
                // for a missing field, and the catch turns that into a failure.
                tempJSONObject = new JSONObject(getRation().key);
                String apiKey = tempJSONObject.getString("APP Key");
                String appSecret = tempJSONObject.getString("App Secret");
                if (TextUtils.isEmpty(apiKey) || TextUtils.isEmpty(appSecret)) {
                    L.e("AdsMOGO SDK", "appKey or appSecret is null");
                    sendInterstitialRequestResult(false);
                    return;
                }
                fullScreenDialog =
                    new ShowFullScreenDialog(activity, false, 0, 0, configCenter.isShowMask());
                fullScreenDialog.setLibAdapter(this);
                // The request runs on its own thread with the credentials and user agent.
                new Thread(new AppcoachRequestTask(this, userAgent, apiKey, appSecret)).start();

            } else {
                L.e("AdsMOGO SDK", "nonsupport type");
                sendInterstitialRequestResult(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
            sendInterstitialRequestResult(false);
        }

    }

    /**
     * Base timeout handling runs first, then the failure is reported.
     */
    @Override
    public void requestTimeOut() {
        super.requestTimeOut();
        sendInterstitialRequestResult(false);
        L.e("AdsMOGO SDK", "AppcoachSInterstital requestTimeOut");
    }

    @Override
    public Ration click() {
        return null;
    }

    @Override
    public void finish() {
        if (fullScreenDialog != null) {
            fullScreenDialog = null;
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void closeInterstitialAD() {
        super.closeInterstitialAD();
        if (fullScreenDialog != null) {
            fullScreenDialog.closeDialog();
        }
        sendInterstitialCloseed(false);
    }

    @Override
    public void showInterstitialAd() {
        super.showInterstitialAd();
        startFullTimer();
        // Any missing piece, or a zero height, reports a failed request instead of showing the ad.
        if (appcoach == null || appcoach.getHeight() == 0 || fullScreenDialog == null
                || webView == null) {
            sendInterstitialRequestResult(false);
            return;
        }

        int fullWidth = appcoach.getWidth();
        int fullHeight = appcoach.getHeight();

        // 横屏时宽高互换
        if (isLandscape) {
            fullScreenDialog.showFullAdDialog(webView, true, appcoach.getHeight(),
                appcoach.getWidth(), false);
        } else {
            fullScreenDialog.showFullAdDialog(webView, true, fullWidth, fullHeight, false);
        }
        // Registers the tracking URL as the impression list when an interstitial counter is
        // present, before the show is reported.
        if (RIBInterstitialCount != null) {
            ArrayList<String> arrayList = new ArrayList<String>();
            arrayList.add(appcoach.getTrackUrl());
            RIBInterstitialCount.setImpList(arrayList);
        }
        sendInterstitialShowSucceed();
    }
}
