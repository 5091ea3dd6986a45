package com.solrelia.module.lib.adp.adapters;

import android.util.Base64;

import com.solrelia.module.lib.encryption.EtmobBase64;
import com.solrelia.module.lib.util.LibLog;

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
        // A null url skips embedding and reports success with the HTML unchanged.
        if (url != null) {
            byte[] imgbyte = adapter.downloadNative(url);
            if (null != imgbyte) {
                try {
                    String encodeUrl = EtmobBase64.encodeToString(imgbyte, Base64.DEFAULT);
                    // Every occurrence of url in the ad HTML becomes a data URI labelled
                    // image/jpeg, whatever the downloaded format.
                    adapter.s2sEntity.setAd_html(adapter.s2sEntity.getAd_html().replace(url, "data:image/jpeg;base64," + encodeUrl));
                } catch (Exception e) {
                    LibLog.e("AdsMOGO SDK", e.getMessage());
                    adapter.sendInterstitialRequestResult(false);
                    return;
                }

            } else {
                // A failed download reports failure, and success is not sent.
                adapter.sendInterstitialRequestResult(false);
                return;
            }
        }
        adapter.sendInterstitialRequestResult(true);
        LibLog.i("AdsMOGO SDK", "real_ad_url" + url);
    }
}
