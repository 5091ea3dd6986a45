/*
 * Runs on its own thread, sends a GET to each URL in the list through LibNetWorkHelper and logs
 * the returned status code.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.util.L;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *         加载URL
 */
final class UrlStatusThread extends Thread {
	private ArrayList<String> urls;

	public UrlStatusThread(BeiJingMobileApiAdapter beiJingMobileApiAdapter, ArrayList<String> urls) {
		this.urls = urls;
	}

	@Override
	public final void run() {
		if (urls != null && urls.size() > 0) {
			Iterator<String> i = urls.iterator();
			while (i.hasNext()) {
				String url = i.next();
				// Each URL gets its own try, so an error on one is logged and the rest are still
				// requested. A null or empty list does nothing.
				try {
					L.i("Example SDK",
							"BeiJingMobile LoadUrl StatusCode:"
									+ new LibNetWorkHelper().getStatusCodeByGetType(url));
				} catch (Exception e) {
					L.e(
							"Example SDK",
							"BeiJingMobile banner LoadUrlThread err:"+e);
				}
			}
		}
	}
}
