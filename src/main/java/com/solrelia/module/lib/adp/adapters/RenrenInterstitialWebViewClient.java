/*
 * Handles navigation and page-finish events for the interstitial web view of
 * RenrenInterstitialApiAdapter. A tap on an http or https link opens LibWebView; the adapter is
 * first put into SendClickSingleton's map under a key that the bundle carries as
 * "sendClickSingleton". If that launch throws, the registration is removed, a plain VIEW intent
 * opens the link and the click is counted. When the page finishes, the full-screen dialog is shown
 * at the parsed size and success is reported.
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

final class RenrenInterstitialWebViewClient extends WebViewClient {
    private RenrenInterstitialApiAdapter adapter;
    RenrenInterstitialWebViewClient(
    		RenrenInterstitialApiAdapter renrenAdapter) {
    	adapter = renrenAdapter;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no activity or an empty url the load is consumed by returning true, and nothing
        // opens.
        if (adapter.activity == null || TextUtils.isEmpty(url))
            return true;
        boolean handled = false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // "amsg" links are consumed with no further action. Schemes other than amsg, http and https
        // return false, so the WebView loads them itself.
        if ("amsg".equals(scheme)) {
            uri.getHost();
            handled = true;
        } else if ("http".equals(scheme) || "https".equals(scheme))
        {
        	SendClickSingleton.getInstance();
        	// The map key is this client's toString(), and the same string goes into the bundle so
        	// the entry and the launched page stay paired.
        	String strId = toString();
            Intent intent;
			try {
				intent = new Intent(adapter.activity, LibWebView.class);
				Bundle bundle = new Bundle();
	            bundle.putString("link",url);
	            SendClickSingleton.getAdapters().put(strId, adapter);
	            bundle.putString("sendClickSingleton", strId);
	            intent.putExtras(bundle);
	            adapter.activity.startActivity(intent);
	         // Webview打开网页或网址所在的网页
			} catch (Exception e) {
				try{
					// The registration is dropped because no LibWebView was started for it.
					SendClickSingleton.getAdapters().remove(strId);
					Intent browserIntent = new Intent();
					browserIntent.setAction("android.intent.action.VIEW");
					Uri browserUri = Uri.parse(url);
					browserIntent.setData(browserUri);
					adapter.activity.startActivity(browserIntent);
					// The click is counted only after the browser intent starts; if that launch
					// also throws, only the log entry remains.
					adapter.sendInterstitialClickCount();
				}catch (Exception e2) {
					L.e("AdsMOGO SDK", (new StringBuilder(
            		"Renren api open err:")).append(e).toString());
				}
			}
            
            // http and https links are reported as handled even when both launches fail.
            handled = true;
        }
        return handled;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The dialog is shown and success reported only when fullScreenDialog exists. The size comes from
        // the parsed response.
        if ((adapter.fullScreenDialog != null)) {
        	adapter.fullScreenDialog.showFullAdDialog(adapter.webView, true,
        			adapter.adWidth, adapter.adHeight);
        	adapter.sendInterstitialShowSucceed();
        }
    }


}
