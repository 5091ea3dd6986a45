/*
 * Thread that sends a GET to each URL in a list in order and logs each status code.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

import java.util.ArrayList;

final class UrlStatusThread2 extends Thread {
	private ArrayList <String> urls = null;
	public UrlStatusThread2(BeiJingMobileInterstitialApiAdapter adapter, ArrayList<String> pUrls) {
		urls = pUrls;
	}
	
	@Override
	public final void run() {
		if(null == urls || urls.size() <= 0){
			return;
		}
		// A failure on one URL is logged and the loop goes on to the next.
		for (String url : urls) {
			try {
				LibNetWorkHelper helper = new LibNetWorkHelper();
				int status = helper.getStatusCodeByGetType(url);
				L.i("AdsMOGO SDK", "BeiJingMobile LoadUrl StatusCode:"+status);
			} catch (Exception ex) {
				L.e("AdsMOGO SDK", "BeiJingMobile banner LoadUrlThread err:"+ex);
			}
		}
	}
}
