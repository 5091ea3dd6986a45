/*
 * Reports a successful interstitial request whenever any message reaches this handler, and ignores
 * what the message holds. Before it reports, it copies the ad id into the ration's nid, but only
 * when the id is non-empty and the ad type is 1027 or 2027.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * 请求结果回调
 */
final class ItlAdapterHandler extends Handler {

    /**
     * adapter
     */
    private LibItlAdapter adapter;

    /**
     * @param adapter adapter
     */
    ItlAdapterHandler(LibItlAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!TextUtils.isEmpty(adapter.adInfo.getAdid())
                && (adapter.adInfo.getType() == 1027 || adapter.adInfo.getType() == 2027)) {
            adapter.getRation().nid = adapter.adInfo.getAdid();
        }
        adapter.sendInterstitialRequestResult(true);
    }

}
