/*
 * Handles link clicks and page completion for the Leadbolt ad's web view. A non-empty link opens
 * in LibWebView. Before the launch, the adapter is registered in SendClickSingleton under this
 * client's toString() key, and that key is put in the intent. If the launch throws, the entry is
 * removed, the link goes to an ACTION_VIEW intent instead, and then reportClick is called. Each
 * finished page reports success along with the web view.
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

/**
 * Leadbolt web view client.
 */
final class LeadboltWebViewClient extends WebViewClient {
    private LeadboltAdapter adapter;

    /**
     * Instantiates a new leadbolt web view client.
     *
     * @param adapter the adapter
     */
    LeadboltWebViewClient(LeadboltAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if (null != adapter.activity && !TextUtils.isEmpty(url)) {
            SendClickSingleton.getInstance();
            String sendClickSingleton = this.toString();
            try {
                Intent intent = new Intent(adapter.activity, LibWebView.class);
                Bundle extras = new Bundle();
                extras.putString("link", url);
                // 保存到单例中
                SendClickSingleton.getAdapters().put(sendClickSingleton, adapter);
                extras.putString("sendClickSingleton", sendClickSingleton);
                intent.putExtras(extras);
                adapter.activity.startActivity(intent);
            } catch (Exception e) {
                try {
                    SendClickSingleton.getAdapters().remove(sendClickSingleton);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    adapter.activity.startActivity(intent);
                    adapter.reportClick();
                } catch (Exception e1) {
                    L.e("AdsMOGO SDK", "Leadbolt open err:" + e1);
                }
            }
        }

        // Returning true stops the ad's own web view from loading the link, even when the activity
        // is null or the url is empty and nothing is opened.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        adapter.notifyResult(true, adapter.webView);
    }
}
