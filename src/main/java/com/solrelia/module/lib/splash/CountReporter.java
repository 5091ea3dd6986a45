/*
 * Sends impression and click reports for one ad. Each sends a first-party GET request and then
 * requests every third-party tracking URL carried by the AdsCount. The first-party request sits in
 * its own try block, so the third-party requests are sent even when it fails.
 */
package com.solrelia.module.lib.splash;

import android.content.Context;
import android.text.TextUtils;

import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibUtilTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 计费上报器
 */
public final class CountReporter {

    /**
     * Builds the impression URL from the ad ids, country and device values and sends it with a GET
     * request. After that it requests the ad's third-party impression URLs.
     */
    public final void reportImpression(AdsCount ads, Context ctx) {
        //展示上报，之后发送第三方展示监测
        try {
            String reqUrl;
            L.i("AdsMOGO SDK", "LibSplashCount countExmet finish start");
            // Only the first entry of getThirdDomains() is used. An empty list throws here, and
            // the catch below handles it.
            String exmetUrl = "http://imp." + LibRequestDomain.getSecondDomain() + LibRequestDomain.getThirdDomains().get(0)+ "/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s";
            exmetUrl = exmetUrl + "&uuid=%s" + "&utdid=%s";
            // Fills ten slots in order: appid, nid, 337 as appver, country, type, 12 as adtype, 0
            // for download, 0 for favorite, device id as uuid, utdid.
            reqUrl = String.format(exmetUrl, ads.getAid(),
                    ads.getNid(),
                    Integer.valueOf(337),
                    CountryCode.getCountryCode(ctx),
                    ads.getType(), Integer.valueOf(12), Integer.valueOf(0), Integer.valueOf(0),
                    GetUserInfo.getDeviceID(ctx),
                    GetUserInfo.getUtdid(ctx));
            LibNetWorkHelper netWorkHelper = new LibNetWorkHelper();
            int code = netWorkHelper.getStatusCodeByGetType(reqUrl);
            L.i("AdsMOGO SDK", "LibSplashCount countExmet finish url" + reqUrl + ", code-->" + code);
        } catch (Exception e) {
            L.d("AdsMOGO SDK", "LibSplashCount countExmet e :" + e.getMessage());
        }

        // Outside the try block, so third-party impressions go out even if the first-party report
        // threw.
        sendThirdImpressions(ads);
    }

    /**
     * Builds the click URL and a signature from the ad and device values, sends them together, and
     * then requests the third-party click URLs.
     */
    public final void reportClick(AdsCount ads, Context ctx) {
        try {
            String reqUrl;
            L.i("AdsMOGO SDK", "LibSplashCount countClick finish start");
            // Unlike the other reports, this URL uses getThirdDomain() and the urlClick format
            // string, not a literal path.
            String exclkUrl = "http://imp." + LibRequestDomain.getSecondDomain()+ LibRequestDomain.getThirdDomain() + LibRequestDomain.urlClick;
            String adSystem = GetUserInfo.getImei(ctx);
            String androidID = GetUserInfo.getAndroidId(ctx);
            String mac = GetUserInfo.getIDByMAC(ctx);
            // Colons are removed from the MAC address, so a1:b2:c3 becomes a1b2c3. This throws if
            // getIDByMAC returned null, and the catch below handles it.
            mac = mac.replace(":", "");
            // The argument order must match the urlClick placeholders. An empty action tag is sent
            // as "0".
            reqUrl = String.format(exclkUrl, ads.getAid(),
                    CountryCode.getCountryCode(ctx),
                    ads.getNid(), ads.getType(), Integer
                            .valueOf(12), "0",
                    TextUtils.isEmpty(ads.getActionTag()) ? "0" : ads
                            .getActionTag(), "?", GetUserInfo
                            .getDeviceID(ctx), adSystem,
                    androidID, mac, GetUserInfo.getUtdid(ctx));

            // The signature input is country, aid, nid, type, the number 12 and the device id
            // joined with no separators. It is lowercased, the salt is appended, and the result is
            // hex-converted and sent as map entry c.
            String toBase64 = CountryCode.getCountryCode(ctx) + ads.getAid() + ads.getNid() + ads.getType() + 12 + GetUserInfo.getDeviceID(ctx);
            toBase64 = toBase64.toLowerCase();
            toBase64 = LibUtilTool.convertToHex((toBase64 + "YOUR_CLICK_SIGN_SALT"));
            Map<String, String> map = new HashMap<String, String>();
            map.put("c", toBase64);

            LibNetWorkHelper netWorkHelper = new LibNetWorkHelper();
            int code = netWorkHelper.getStatusCodeByGetType(reqUrl, map);
            L.i("AdsMOGO SDK", "LibSplashCount countClick finish url" + reqUrl + ", code-->" + code);
        } catch (Exception e) {
            L.d("AdsMOGO SDK", "LibSplashCount countClick e :" + e.getMessage());
        }

        // Sent even when the first-party click report failed.
        sendThirdClicks(ads);
    }

    /**
     * Requests each URL in the ad's impression list in order, and skips a null list. Each request
     * has its own try block, so one failing URL does not stop the rest.
     */
    private static void sendThirdImpressions(AdsCount ads) {
        List<String> implist = ads.getImpList();
        if (implist != null) {
            L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + implist.size());
            for (int i = 0; i < implist.size(); i++) {
                String url = implist.get(i);
                try {
                    int code = new LibNetWorkHelper().getStatusCodeByGetType(url);
                    L.i("AdsMOGO SDK", "sendThirdImp imp url:" + url + " finish code:" + code);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Works like sendThirdImpressions, but for the ad's click list.
     */
    private static void sendThirdClicks(AdsCount ads) {
        List<String> clicklist = ads.getClickList();
        if (clicklist != null) {
            L.i("AdsMOGO SDK", "sendThirdClick click start size:" + clicklist.size());
            for (int i = 0; i < clicklist.size(); i++) {
                String url = clicklist.get(i);
                try {
                    int code = new LibNetWorkHelper().getStatusCodeByGetType(url);
                    L.i("AdsMOGO SDK", "sendThirdClick click url:" + url + " finish code:" + code);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
                }
            }
        }
    }
}
