/*
 * Web view client that hands every navigation to the builder's URL listener instead of loading it,
 * leaving the other page events to the default behaviour.
 */
package com.solrelia.module.lib.video;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlWebViewClient extends WebViewClient {
    private VideoOverlayBuilder controller = null;

    UrlWebViewClient(VideoOverlayBuilder controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (controller.listener != null) {
            controller.listener.onUrlLoad(url);
        }

        // Returning true tells the WebView the host handled the URL, so the page never navigates,
        // even when no listener is set.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url)      {       super.onPageFinished(view, url);        }
    @Override
    public final void onPageStarted (WebView view, String url, Bitmap favicon)       {       super.onPageStarted(view, url, favicon);        }
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {super.onReceivedError(view, errorCode, description, failingUrl);}
}
