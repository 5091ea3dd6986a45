/*
 * Runs one multi-ad request at a time. requestAds marks the controller busy, startRotate asks
 * RationRotator for the next ration and posts an AdRequestTask, and buildAndRequestAdapter starts
 * that ration's adapter with this controller as its callback. Adapter results come back through
 * onRequestSuccess and onRequestFailure. These add ads to adList and rotate again for whatever is
 * still missing. The request ends, and requestIdle is set back to true, when enough ads arrive,
 * when the rotator returns no ration, or when the config has no rations at all.
 */
package com.solrelia.module.lib.natives.controller;

import android.app.Activity;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.natives.LibNative;
import com.solrelia.module.lib.natives.LibNativeAdInfo;
import com.solrelia.module.lib.natives.adapters.LibNativeAdapter;
import com.solrelia.module.lib.natives.config.LibNativeConfigData;
import com.solrelia.module.lib.natives.listener.LibNativeListener;
import com.solrelia.module.lib.natives.model.Ration;
import com.solrelia.module.lib.natives.statistics.AdsCount;
import com.solrelia.module.lib.natives.statistics.AdsReporter;
import com.solrelia.module.lib.natives.util.L;

import java.util.List;

public final class LibNativeController implements LibNativeCoreListener {
    /**
     * Ads gathered across adapters for the current request; set back to null once they are handed
     * to the listener.
     */
    private List<LibNativeAdInfo> adList = null;
    /**
     * Target number of ads for the current request, set by requestAds and compared against
     * adList's size after each batch.
     */
    private int requestCount = -1;
    /**
     * Set to false by requestAds and back to true only on a completion path; while it is false,
     * further requestAds calls are refused.
     */
    private boolean requestIdle = true;
    private RationRotator rationRotator;
    private LibNativeListener listener;
    private Activity activity;
    private LibNative libNative;
    private LibNativeConfigData configData;
    private String appId;
    private AdsReporter statistics;


    public LibNativeController(LibNative libNative, String appkey, LibNativeConfigData configData, Activity activity, LibNativeListener listener) {
        this.rationRotator = new RationRotator(configData);
        this.statistics = new AdsReporter(activity);
        this.libNative = libNative;
        this.appId = appkey;
        this.activity = activity;
        this.configData = configData;
        this.listener = listener;
    }

    public final void requestAds(int count) {
        if (requestIdle) {
            requestIdle = false;
            requestCount = count;
            startRotate(count, true);
        } else {
            L.w("AdsMOGO SDK", "Is in the request, can not be repeated calls");
        }
    }

    /**
     * initialRequest is true only from requestAds, which makes the rotator reload its config and
     * reset its cursors; follow-up rounds pass false so the rotation continues from where it
     * stopped.
     */
    private void startRotate(int count, boolean initialRequest) {
        L.d("AdsMOGO SDK", "startRotate");
        if (null == rationRotator) {
            L.e("AdsMOGO SDK", "startRotate core rationManager is null");
            return;
        }
        if (!rationRotator.hasValidRations()) {
            L.e("AdsMOGO SDK", "Sum of ration weights is 0 - no ads to be shown");
            if (null != listener) {
                listener.onRequestNativeAdFail(0);
            }
            requestIdle = true;
            return;
        }
        Ration ration = null;
        try {
            ration = rationRotator.nextRation(initialRequest, false);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "getNextRation err:" + e);
        }
        // With no ration left, a partial batch is still delivered as success: if 3 of 5 requested
        // ads arrived, those 3 go to onRequestNativeAdSuccess.
        if (null == ration) {
            L.d("AdsMOGO SDK", "startRequestAd ration is null");
            if ((adList != null) && (adList.size() > 0)) {
                if (null != listener) {
                    listener.onRequestNativeAdSuccess(adList);
                    adList = null;
                }
            } else if (null != listener) {
                listener.onRequestNativeAdFail(0);
            }
            statistics.sendRequestCompleteCount();
            requestIdle = true;
            return;
        }
        // Here count is the number of ads still missing, not the original request size.
        libNative.handler.post(new AdRequestTask(this, ration, count));
    }

    protected final void buildAndRequestAdapter(Ration ration, int count) {
        // The adapter gets a copy of the ration, so changes it makes to its fields do not reach
        // the rotator's list.
        LibNativeAdapter adapter = AdHelper.createNativeAdapter(ration.clone(), activity, listener);
        L.d_developer("AdsMOGO SDK", "bulidAndRequestAdapter:  " + ration.name + "  " + ration.type);
        if (adapter != null) {
            L.d_developer("AdsMOGO SDK", String.format("request ad info: \nkey: %s\nnid: %s\ntype: %s\nname:%s", ration.key, ration.nid, ration.type, ration.name));
            adapter.setLibNativeCoreListener(this);
            adapter.setAppID(appId);
            adapter.initAdsCount();
            adapter.setLibNativeConfigData(configData);
            adapter.handle(count);
        } else {
            L.d_developer("AdsMOGO SDK", "Request Adapter is null");
            // A missing adapter is treated as a failed request, so rotation moves on to another
            // ration.
            onRequestFailure(null);
        }
    }

    @Override
    public final void onRequestSuccess(List<LibNativeAdInfo> adInfos, AdsCount adsCount) {
        L.d("AdsMOGO SDK", "onRequestSuccess  ");
        if (statistics != null) {
            statistics.onRequestSuccess(adsCount);
        }
        // The first batch's list object becomes adList itself, and later batches are appended to
        // that same list.
        if (adList == null) {
            adList = adInfos;
        } else {
            for (int i = 0; i < adInfos.size(); i++) {
                adList.add(adInfos.get(i));
            }
        }
        // With requestCount 5, a first batch of 3 leaves 2, so another round asks for 2. A second
        // batch of 2 gives 0, and the list is delivered.
        int reqad_ = requestCount - adList.size();
        L.d("AdsMOGO SDK", "onRequestSuccess reqad_ :  " + reqad_);
        if (reqad_ > 0) {
            startRotate(reqad_, false);
        } else {
            L.d("AdsMOGO SDK", "reqAD_ <= 0 , adsMogoNativeListener.onRequestNativeAdSuccess");
            if (null != listener) {
                listener.onRequestNativeAdSuccess(adList);
                adList = null;
            }
            statistics.sendRequestCompleteCount();
            requestIdle = true;
        }
    }

    @Override
    public final void onRequestFailure(AdsCount adsCount) {
        L.e("AdsMOGO SDK", "onRequestFailure ");
        if (statistics != null) {
            statistics.onRequestFailure(adsCount);
        }
        // With ads already in hand, only the shortfall is requested again. With none, the full
        // requestCount is tried on the next ration.
        if ((adList != null) && (adList.size() > 0)) {
            int reqad_ = requestCount - adList.size();
            L.e("AdsMOGO SDK", "onRequestFailure reqad_ :  " + reqad_);
            if (reqad_ > 0) {
                startRotate(reqad_, false);
            }
        } else {
            startRotate(requestCount, false);
        }
    }

    @Override
    public final void onClickAd(AdsCount adsCount) {
        L.d("AdsMOGO SDK", "core onClickAd");
        if (statistics != null) {
            statistics.onClick(adsCount);
        }
    }

    @Override
    public final void onShowSuccess(AdsCount adsCount) {
        L.d("AdsMOGO SDK", "core onShowSuccess ");
        if (statistics != null) {
            statistics.onShowSuccess(adsCount);
        }
    }

    @Override
    public final void onShowFailure(AdsCount adsCount) {
    }
}
