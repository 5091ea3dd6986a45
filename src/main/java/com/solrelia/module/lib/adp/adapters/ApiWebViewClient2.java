package com.solrelia.module.lib.adp.adapters;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.util.L;

import java.util.concurrent.TimeUnit;

final class ApiWebViewClient2 extends WebViewClient{
	ApiWebViewClient2(APIAdapter adapter){
		super();
		this.adapter = adapter;
	}
	private APIAdapter adapter;

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(adapter.activity != null){
			switch (adapter.adData.getLink_Type()) {
			case 0:
				adapter.openLink(adapter.activity, url);
				break;
			case 1:
				adapter.openLink(adapter.activity, url);
				break;
			case 2:
				if (adapter.adData.link_Url.toLowerCase().endsWith(".apk")) {
					try {
						Intent intent = new Intent(adapter.activity, UpdateService.class);
						intent.putExtra("mogo_title", "APK");
						intent.putExtra("mogo_link", adapter.adData.link_Url);
						adapter.activity.startService(intent);
						adapter.reportClick();
					} catch (Exception e) {
						adapter.openLink(adapter.activity, adapter.adData.link_Url);
					}
				}else{
					adapter.openLink(adapter.activity, adapter.adData.link_Url);
				}
				break;
			case 3:
				try{
					String telUrl = adapter.adData.link_Url;
					if (adapter.adData.link_Url.startsWith("tel")) {
						telUrl = adapter.adData.link_Url.replace("/", "");
					}
					try {
						Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(telUrl));
						adapter.activity.startActivity(intent);
						adapter.reportClick();
					} catch (Exception e) {
						L.e("AdsMOGO SDK", "can't call");

					}
					
				}catch(Exception e){
					L.w("AdsMOGO SDK", "API open call err:"+e);
				}

				break;
			case 4:
				try{
					Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(adapter.adData.link_Url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse(adapter.adData.link_Url), "video/*");
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}catch(Exception e){
					L.w("AdsMOGO SDK", "API play video err:"+e);
				}
				break;
			case 5:
				try{
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(adapter.adData.link_Url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.parse(adapter.adData.link_Url), "audio/*");
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}catch(Exception e){
					L.w("AdsMOGO SDK", "API play audio err:"+e);
				}
				break;
			case 6:
				try{
					Uri uri = Uri.parse(adapter.adData.link_Url);
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,uri);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}catch(Exception e){
					L.w("AdsMOGO SDK", "API open map err:"+e);
				}
				break;
			case 7:
				try{
					Uri uri = Uri.parse(adapter.adData.link_Url);
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,uri);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}catch(Exception e){
					L.w("AdsMOGO SDK", "API send message err:"+e);
				}
				break;
			case 8:
				try{
					Uri uri = Uri.parse(adapter.adData.link_Url);
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,uri);
					adapter.activity.startActivity(intent);
					adapter.reportClick();
				}catch(Exception e){
					L.w("AdsMOGO SDK", "API send mail err:"+e);
				}
				break;

			default:
				adapter.openLink(adapter.activity, url);
				break;
			}
			
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		adapter.notifyResult(true, view);
		APIAdapter.executor.schedule(new ApiCountTask(adapter,"1",adapter.sessionId,adapter.adData.id), 0, TimeUnit.MILLISECONDS);
	}
	
}
