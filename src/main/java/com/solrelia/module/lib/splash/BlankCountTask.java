/*
 * Sends one blank-count GET request for the splash ad held in LibSplashCore, built from that ad's
 * ids plus device and country values read from the Context. It runs as a Runnable, so it can be
 * handed to whatever executor the splash core uses.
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
 * 空计费
 */
final class BlankCountTask implements Runnable {

    /**
     * Supplies adsCount, which is cloned on each run.
     */
    private LibSplashCore core;
    private Context context;

    BlankCountTask(LibSplashCore c, Context context) {
        this.core = c;
        this.context = context;
    }

    /**
     * Works on a clone of core.adsCount taken when the task starts, not on the shared object. Any
     * exception from building the URL or sending the request is caught and logged at debug level,
     * so run never throws to its executor.
     */
    @Override
    public final void run() {
        AdsCount countTask = this.core.adsCount.clone();
        try {
            L.i("AdsMOGO SDK", "LibSplashCount countBlk finish start");
            // Uses only the first entry of getThirdDomains(), so an empty list throws here and
            // ends in the catch below.
            String blankUrl = "http://blk."
                    + LibRequestDomain.getSecondDomain()
                    + LibRequestDomain.getThirdDomains().get(0)
                    + "/blank.ashx?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s&utdid=%s";
            String reqUrl;
            // Fills the eight %s slots in order: appid, nid, type, device id as uuid, 12 as
            // adtype, 337 as sdkver, country, utdid. The client value is fixed at 2 in the
            // template itself.
            reqUrl = String.format(blankUrl, countTask.getAid(), countTask.getNid(),
                    countTask.getType(), GetUserInfo
                            .getDeviceID(this.context),
                    Integer.valueOf(12), Integer.valueOf(337),
                    CountryCode.getCountryCode(this.context), GetUserInfo
                            .getUtdid(this.context));
            LibNetWorkHelper netWorkHelper = new LibNetWorkHelper();
            // The status code is only logged and never checked, so a failed report is not retried.
            int code = netWorkHelper.getStatusCodeByGetType(reqUrl);
            L.i("AdsMOGO SDK", "LibSplashCount countBlk finish url"
                    + reqUrl + ", code-->" + code);
        } catch (Exception e) {
            L.d("AdsMOGO SDK",
                    "LibSplashCount countBlk e :" + e.getMessage());
        }
    }
}
