/*
 * Builds the AdSame ad view after a successful parse by creating a fresh WebView on the adapter
 * and attaching a JavaScript bridge and AdClickWebViewClient. It then loads a small HTML page made
 * of one linked image. The image's onload and onerror handlers call the bridge's imageOnload and
 * imageOnError methods.
 */
package com.solrelia.module.lib.adp.adapters;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.solrelia.module.lib.util.L;

final class DisplayAdRunnable implements Runnable {
    private AdsameApiAdapter adapter;

    DisplayAdRunnable(AdsameApiAdapter adsameApiAdapter) {
        this.adapter = adsameApiAdapter;
    }

    @Override
    public final void run() {

        // With no activity there is no context for the WebView, so nothing is built or reported.
        if (this.adapter.activity == null) {
            return;
        }

        L.i("AdsMOGO SDK", "AdSame API display Ad");
        this.adapter.webView = new WebView(this.adapter.activity);
        this.adapter.webView.setBackgroundColor(2);
        this.adapter.webView.getSettings().setJavaScriptEnabled(true);
        this.adapter.webView.setHorizontalScrollBarEnabled(false);
        this.adapter.webView.setVerticalScrollBarEnabled(false);
        // The bridge must be registered as "javaScriptInterface" because the page's handlers call
        // window.javaScriptInterface by that name.
        this.adapter.webView.addJavascriptInterface(this.adapter.new MyJavaScriptInterface(this.adapter), "javaScriptInterface");
        this.adapter.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        this.adapter.webView.setWebViewClient(new AdClickWebViewClient(this.adapter));
        String html = "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style><a href='%s'><img onerror=\"window.javaScriptInterface.imageOnError();\" onload=\"window.javaScriptInterface.imageOnload();\" width='%s' height='%s' src='%s'></img></a>";
        // the server-supplied URLs are escaped before they go into HTML attributes
        String clkUrl = this.adapter.clkUrl == null ? null : TextUtils.htmlEncode(this.adapter.clkUrl);
        String imgUrl = this.adapter.imgUrl == null ? null : TextUtils.htmlEncode(this.adapter.imgUrl);
        // The four %s placeholders take, in order, the escaped click URL, the image width, the
        // image height and the escaped image URL. A null URL is formatted as the text "null".
        this.adapter.webView.loadDataWithBaseURL(null, String.format("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' /><style type='text/css'>*{padding:0px;margin:0px;}</style><a href='%s'><img onerror=\"window.javaScriptInterface.imageOnError();\" onload=\"window.javaScriptInterface.imageOnload();\" width='%s' height='%s' src='%s'></img></a>", new Object[]{clkUrl, this.adapter.imgWidth, this.adapter.imgHeight, imgUrl}), "text/html", "UTF-8", null);
    }
}
