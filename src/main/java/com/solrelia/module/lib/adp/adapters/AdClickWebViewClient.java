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
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (this.adapter.activity == null || TextUtils.isEmpty(str)) {
            return true;
        }
        SendClickSingleton.getInstance();
        String obj = toString();

        try {
            Intent intent = new Intent(this.adapter.activity, LibWebView.class);
            Bundle bundle = new Bundle();
            bundle.putString("link", str);
            SendClickSingleton.getAdapters().put(obj, this.adapter);
            bundle.putString("sendClickSingleton", obj);
            intent.putExtras(bundle);
            this.adapter.activity.startActivity(intent);
        } catch (Exception e) {
            try {
                SendClickSingleton.getAdapters().remove(obj);
                Intent intent2 = new Intent();
                intent2.setAction("android.intent.action.VIEW");
                intent2.setData(Uri.parse(str));
                this.adapter.activity.startActivity(intent2);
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
