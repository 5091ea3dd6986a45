/*
 * Stops AXdXwXo ad pages from navigating away. When a page finishes loading, it reports success
 * and starts a thread that sends the ad's show beacons.
 */
package com.solrelia.module.lib.adp.adapters;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PageFinishedClient extends WebViewClient {
    final AXdXwXoApiAdapter adapter;

    PageFinishedClient(AXdXwXoApiAdapter aXdXwXoApiAdapter) {
        this.adapter = aXdXwXoApiAdapter;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning true blocks every link navigation inside the ad view. Taps are picked up
        // instead by the touch listener that WebViewLoader attaches.
        return true;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        this.adapter.notifyResult(true, webView);

        // Success is reported either way, but beacons are only sent when ad info exists.
        if (this.adapter.adInfo != null) {
            ShowBeaconThread showBeacon = new ShowBeaconThread(this);
            showBeacon.start();
        }

        super.onPageFinished(webView, url);
    }
}
