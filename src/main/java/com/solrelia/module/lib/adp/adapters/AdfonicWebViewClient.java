package com.solrelia.module.lib.adp.adapters;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.adview.LibWebView;
import com.solrelia.module.lib.controller.SendClickSingleton;
import com.solrelia.module.lib.util.L;

final class AdfonicWebViewClient extends WebViewClient {
	AdfonicWebViewClient(AXdXfXoXnXiXcAdapter adapter){
		this.adapter = adapter;
	}
	private AXdXfXoXnXiXcAdapter adapter;
	
	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.notifyListener(true, view);
	};

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(adapter.activity == null){
			L.d("AdsMOGO SDK", "adfonic click error context is null");
			return true;
		}
		SendClickSingleton.getInstance();
		// this client's identity is the key under which the adapter is registered for the click
		String sendClickSingleton = this.toString();
		try{
			SendClickSingleton.getAdapters().put(sendClickSingleton, adapter);
			Intent intent = new Intent(adapter.activity,LibWebView.class);
			Bundle b = new Bundle();
			b.putString("link", url);
			b.putString("sendClickSingleton", sendClickSingleton);
			intent.putExtras(b);
			adapter.activity.startActivity(intent);
		}catch(Exception ex){
			SendClickSingleton.getAdapters().remove(sendClickSingleton);
			Intent intent = new Intent();    
			intent.setAction("android.intent.action.VIEW");  
			Uri content_url = Uri.parse(url);  
			intent.setData(content_url);  
			try {
				adapter.activity.startActivity(intent);
			} catch (ActivityNotFoundException ignoredException) {
				// No app can open the url.
			}
			adapter.reportClick();
		}
		return true;
	}
}
