/*
 * Inlines one ad image into the ad HTML, then reports the request result. It downloads the image
 * at the matched url, Base64-encodes the bytes, and replaces every occurrence of that url in the
 * ad HTML with a data URI labelled image/jpeg. A null url skips all of this and reports success. A
 * failed download or an exception while encoding or replacing reports failure and returns early,
 * so success is never reported after a failure.
 */
package com.solrelia.module.lib.adp.adapters;

import android.util.Base64;

import com.solrelia.module.lib.util.L;

/**
 * 将广告图片以base64内嵌到html中
 */
final class ItlImageEncodeTask implements Runnable {
    /**
     * adapter
     */
    private LibItlAdapter adapter;
    /**
     * 匹配出的url
     */
    private String url;

    /**
     * @param adapter adapter
     * @param url     url
     */
    ItlImageEncodeTask(LibItlAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public final void run() {
        if (url != null) {
            byte[] imgbyte = LibItlAdapter.downloadImage(url);
            if (null != imgbyte) {
                try {
                    String encodeUrl = Base64.encodeToString(imgbyte, Base64.DEFAULT);
                    adapter.adInfo.setAd_html(adapter.adInfo.getAd_html().replace(url, "data:image/jpeg;base64," + encodeUrl));
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", e.getMessage());
                    adapter.sendInterstitialRequestResult(false);
                    return;
                }

            } else {
                adapter.sendInterstitialRequestResult(false);
                return;
            }
        }
        adapter.sendInterstitialRequestResult(true);
        L.i("AdsMOGO SDK", "real_ad_url" + url);
    }
}
