/*
 * Sends one request-count GET for the splash ad in LibSplashCore. Its fields match the impression
 * report, but it has no uuid slot.
 */
package com.solrelia.module.lib.splash;

import android.content.Context;

import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.controller.count.AdsCount;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;

/**
 * 请求计费
 */
final class ExrequestCountTask implements Runnable {

    private LibSplashCore core;
    private Context context;

    ExrequestCountTask(LibSplashCore c, Context context) {
        this.core = c;
        this.context = context;
    }

    @Override
    public final void run() {
        // Uses a clone of core.adsCount taken at run time. Every exception is caught and logged,
        // so the task never throws to its executor.
        AdsCount countTask = this.core.adsCount.clone();
        try {
            L.i("AdsMOGO SDK",
                    "LibSplashCount countExrequest finish start");
            // An empty getThirdDomains() list throws here and is logged by the catch.
            String exrequestUrl = "http://req."
                    + LibRequestDomain.getSecondDomain()
                    + LibRequestDomain.getThirdDomains().get(0)
                    + "/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s";
            exrequestUrl = exrequestUrl + "&utdid=%s";
            String reqUrl;
            // Fills nine slots: appid, nid, 337 as appver, country, type, 12 as adtype, 0 for
            // download, 0 for favorite, utdid. The device id is not sent.
            reqUrl = String.format(exrequestUrl, new Object[]{
                    countTask.getAid(),
                    countTask.getNid(),
                    Integer.valueOf(337),
                    CountryCode.getCountryCode(this.context),
                    countTask.getType(), Integer.valueOf(12), Integer.valueOf(0),
                    Integer.valueOf(0),
                    GetUserInfo.getUtdid(this.context)});
            LibNetWorkHelper netWorkHelper = new LibNetWorkHelper();
            // The status code is only logged, and nothing happens on failure.
            int code = netWorkHelper.getStatusCodeByGetType(reqUrl);
            L.i("AdsMOGO SDK", "LibSplashCount countExrequest finish url"
                    + reqUrl + ", code-->" + code);
        } catch (Exception e) {
            L.d("AdsMOGO SDK", "LibSplashCount countExrequest e :" + e.getMessage());
        }
    }
}
