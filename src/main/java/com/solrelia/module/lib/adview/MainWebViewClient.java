package com.solrelia.module.lib.adview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The plain landing page's client: dial, market and media links leave the page through
 * handleSpecialUrl, every other link loads in place. A finished page is reported to the adapter.
 */
final class MainWebViewClient extends WebViewClient {
    private LibWebView webView;

    MainWebViewClient(LibWebView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (this.webView.handleSpecialUrl(url) == -1) {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LibWebView.completePage(this.webView);
    }
}
