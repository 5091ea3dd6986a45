package com.solrelia.module.lib.adview;

import android.app.Activity;

import com.solrelia.module.lib.util.OfflineImageCache;

/**
 * Refreshes the banner's offline creative cache, the banner twin of the interstitial's
 * StartRequestRunnable. Request type 10 is the custom-size layout (ad type 16), any other the
 * banner (ad type 2).
 */
final class LoadAdThread implements Runnable {
    private String appId;
    private Activity activity;
    private int width;
    private int height;
    private int adTypeReq;

    LoadAdThread(LibLayout layout, String appId, Activity activity, int width, int height, int adTypeReq) {
        super();

        this.appId = appId;
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.adTypeReq = adTypeReq;
    }

    public final void run() {
        OfflineImageCache cache = new OfflineImageCache();
        cache.refreshCache(this.appId, this.activity, this.adTypeReq == 10 ? 16 : 2, this.width, this.height, this.adTypeReq);
    }
}
