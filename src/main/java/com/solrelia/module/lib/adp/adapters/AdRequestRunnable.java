/*
 * Builds one AdSame ad request by filling the adapter's format string with ten values, fetches it
 * with a GET through LibNetWorkHelper and passes the response to parseAdJson. On a successful
 * parse it posts DisplayAdRunnable to the config handler, which builds the ad view there. A failed
 * parse, or a missing handler, is reported as failure through notifyResult with the adapter's
 * current WebView.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;

final class AdRequestRunnable implements Runnable {
    private String urlTemplate;
    private AdsameApiAdapter adapter;

    public AdRequestRunnable(AdsameApiAdapter adsameApiAdapter, String publishId, String cid) {
        this.adapter = adsameApiAdapter;
        // Only the cid argument is kept. It is stored in the field named urlTemplate and becomes
        // the first format argument, not the format itself.
        this.urlTemplate = cid;
    }

    @Override
    public final void run() {
        L.i("AdsMOGO SDK", "AdSame API request Ad");
        String defaultValue = "0";
        String latitudeAndlongitude = this.adapter.configCenter.getLatitudeAndlongitude();
        String latitude = "0";
        // The location string is split on commas, so "31.2,121.4" gives latitude "31.2" (field 0)
        // and latitudeAndlongitude "121.4" (field 1). An empty string or a value without a comma
        // leaves both at "0".
        if (!TextUtils.isEmpty(latitudeAndlongitude)) {
            String[] split = latitudeAndlongitude.split(",");
            if (split.length > 1) {
                latitudeAndlongitude = split[1];
                latitude = split[0];
            } else {
                latitude = defaultValue;
                latitudeAndlongitude = defaultValue;
            }
        } else {
            latitudeAndlongitude = defaultValue;
        }
        String urlFormat = this.adapter.urlTemplate;
        String cid = this.urlTemplate;
        // The order must match the placeholders in the adapter's format string: cid, width and
        // height truncated to int, Android id, the two location fields, IP address, network type,
        // then the URL-encoded manufacturer and model.
        Object[] args = new Object[10];
        args[0] = cid;
        args[1] = Integer.valueOf((int) this.adapter.adWidth);
        args[2] = Integer.valueOf((int) this.adapter.adHeight);
        args[3] = GetUserInfo.getAndroidId(this.adapter.activity);
        args[4] = latitudeAndlongitude;
        args[5] = latitude;
        args[6] = GetUserInfo.getIpAddress();
        args[7] = Integer.valueOf(this.adapter.getNetworkType(this.adapter.activity));
        args[8] = AdsameApiAdapter.encodeUrl(Build.MANUFACTURER);
        args[9] = AdsameApiAdapter.encodeUrl(Build.MODEL);
        String url = String.format(urlFormat, args);
        L.i("AdsMOGO SDK", new StringBuilder("request url :").append(url).toString());
        String contentByGetType = new LibNetWorkHelper().getContentByGetType(url);
        boolean parseAdJson = this.adapter.parseAdJson(contentByGetType);
        Handler handler;
        if (parseAdJson) {
            handler = this.adapter.configInterface.getHandler();
            if (handler != null) {
                handler.post(new DisplayAdRunnable(this.adapter));
                return;
            } else {
                this.adapter.notifyResult(false, this.adapter.webView);
                return;
            }
        }
        this.adapter.notifyResult(false, this.adapter.webView);
    }
}
