/*
 * Intercepts every link navigation in an AdSame ad WebView and opens the link somewhere other than
 * the ad view. It first launches LibWebView with the link. Before that launch it stores the
 * adapter in SendClickSingleton's shared map under this client's toString key and passes the key
 * as an extra. If the launch throws, it removes that entry, falls back to a system VIEW intent and
 * reports the click itself.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.util.L;

final class AdClickWebViewClient extends WebViewClient {
    private AdsameApiAdapter adapter;

    AdClickWebViewClient(AdsameApiAdapter adsameApiAdapter) {
        this.adapter = adsameApiAdapter;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Every branch returns true, so the WebView never loads the URL itself. With no activity
        // or an empty URL, the tap is simply swallowed.
        if (this.adapter.activity == null || TextUtils.isEmpty(url)) {
            return true;
        }
        SendClickSingleton.getInstance();
        String key = toString();

        try {
            Intent intent = new Intent(this.adapter.activity, LibWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", url);
            // The map entry is made before startActivity so it already exists when the key travels
            // in the bundle. The catch block removes it again if the launch throws.
            SendClickSingleton.getAdapters().put(key, this.adapter);
            bundle.putString("sendClickSingleton", key);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
        } catch (Exception e) {
            try {
                SendClickSingleton.getAdapters().remove(key);
                Intent browserIntent = new Intent();
                browserIntent.setAction("android.intent.action.VIEW");
                browserIntent.setData(Uri.parse(url));
                this.adapter.activity.startActivity(browserIntent);
                // The click is reported here only on the browser fallback path. This method does
                // not call reportClick on the LibWebView path.
                this.adapter.reportClick();
                return true;
            } catch (Exception e2) {
                L.e("AdsMOGO SDK", new StringBuilder("AdSame open err:").append(e).toString());
                return true;
            }
        }
        return true;
    }
}
