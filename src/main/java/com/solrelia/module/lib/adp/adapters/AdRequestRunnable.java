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

    public AdRequestRunnable(AdsameApiAdapter adsameApiAdapter, String str, String str2) {
        this.adapter = adsameApiAdapter;
        this.urlTemplate = str2;
    }

    @Override
    public final void run() {
        L.i("AdsMOGO SDK", "AdSame API request Ad");
        String str = "0";
        String latitudeAndlongitude = this.adapter.configCenter.getLatitudeAndlongitude();
        String str2 = "0";
        if (!TextUtils.isEmpty(latitudeAndlongitude)) {
            String[] split = latitudeAndlongitude.split(",");
            if (split.length > 1) {
                latitudeAndlongitude = split[1];
                str2 = split[0];
            } else {
                str2 = str;
                latitudeAndlongitude = str;
            }
        } else {
            latitudeAndlongitude = str;
        }
        String str3 = this.adapter.urlTemplate;
        String str4 = this.urlTemplate;
        Object[] objArr = new Object[10];
        objArr[0] = str4;
        objArr[1] = Integer.valueOf((int) this.adapter.adWidth);
        objArr[2] = Integer.valueOf((int) this.adapter.adHeight);
        objArr[3] = GetUserInfo.getAndroidId(this.adapter.activity);
        objArr[4] = latitudeAndlongitude;
        objArr[5] = str2;
        objArr[6] = GetUserInfo.getIpAddress();
        objArr[7] = Integer.valueOf(this.adapter.getNetworkType(this.adapter.activity));
        objArr[8] = AdsameApiAdapter.encodeUrl(Build.MANUFACTURER);
        objArr[9] = AdsameApiAdapter.encodeUrl(Build.MODEL);
        String str5 = String.format(str3, objArr);
        L.i("AdsMOGO SDK", new StringBuilder("request url :").append(str5).toString());
        String contentByGetType = new LibNetWorkHelper().getContentByGetType(str5);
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
