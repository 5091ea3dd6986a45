/*
 * Handles events from a PublicCustomAdapter's web view. A tap becomes the adapter's click
 * handling, a finished page reports success for custom type 6, and page-start and error events go
 * to an AdViewContainer's listener. All state comes from the adapter's shared fields custom,
 * configCenter and webView.
 */
package com.solrelia.module.lib.adp.adapters;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.AdViewContainer;

final class PublicCustomWebViewClient extends WebViewClient {

    PublicCustomWebViewClient(PublicCustomAdapter customAdapter) {
        adapter = customAdapter;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Every path returns true, so the WebView never follows a link itself. A tap counts as a
        // click only for ad type 16 with a loaded custom whose type is not 6.
        if (adapter.configCenter.getAdType() == 16 && null != adapter.custom) {
            if (6 != adapter.custom.type) {
            	adapter.handleClick();
                return true;
            }
        }

        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // Type 6 content reports success only here, after the page loads, so adapter.custom has to
        // be set before any page finishes.
        if (6 == adapter.custom.type) {
            adapter.notifyAdResult(true, adapter.webView);
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap bitmap) {
       
        // The JS handshake repeats at each page start while a custom is loaded and the config
        // enables JS counting.
        if (adapter.custom != null && adapter.configCenter.getIsJsCount()) {
        	adapter.handshakeJs();
        }
        // Forwarding happens only when webView is an AdViewContainer; any other view type gets no
        // page-start callback.
        if ((adapter.webView != null) && (adapter.webView instanceof AdViewContainer))
			((AdViewContainer) adapter.webView).webListener.onPageStarted(view);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description,
                                      String failingUrl) {
		if ((adapter.webView != null)
				&& (adapter.webView instanceof AdViewContainer))
			((AdViewContainer) adapter.webView).webListener.onReceivedError(description);
    }

    private PublicCustomAdapter adapter;

}
