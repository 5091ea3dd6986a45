/*
 * Builds the AXdXwXo ad WebView from the adapter's ad info, reporting failure when the info or its
 * ad URL is missing. Otherwise it creates a WebView with PageFinishedClient, enables JavaScript,
 * starts loading the ad URL and attaches WebViewTouchListener to catch taps.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;
import android.webkit.WebView;

import com.solrelia.module.lib.util.L;

final class WebViewLoader implements Runnable {
    final AXdXwXoApiAdapter adapter;

    WebViewLoader(AXdXwXoApiAdapter aXdXwXoApiAdapter) {
        this.adapter = aXdXwXoApiAdapter;
    }

    @Override
    public final void run() {
        // With no activity it returns without notifying anyone, unlike the two failure checks that
        // follow.
        if (this.adapter.activity == null) {
            return;
        }

        if (this.adapter.adInfo == null) {
            L.e("AdsMOGO SDK", "axdxwxo fail : axdxwxo is null");
            this.adapter.notifyResult(false, null);
            return;
        }
        String adurl = this.adapter.adInfo.getAdurl();
        if (TextUtils.isEmpty(adurl)) {
            L.e("AdsMOGO SDK", "axdxwxo fail : Adurl is null");
            this.adapter.notifyResult(false, null);
            return;
        }

        this.adapter.webView = new WebView(this.adapter.activity);
        this.adapter.webView.setWebViewClient(new PageFinishedClient(this.adapter));
        this.adapter.webView.getSettings().setJavaScriptEnabled(true);
        this.adapter.webView.loadUrl(adurl);

        this.adapter.webView.getSettings().setDefaultTextEncodingName("UTF-8");
        this.adapter.webView.setHorizontalScrollBarEnabled(false);
        this.adapter.webView.setVerticalScrollBarEnabled(false);

        // Clicks are detected by touch because PageFinishedClient blocks all link navigation.
        this.adapter.webView.setOnTouchListener(new WebViewTouchListener(this));
    }
}
