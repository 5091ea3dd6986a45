/*
 * Runs the S2s ad request. It builds the request URL, fetches the HTML, and parses it into the
 * adapter's s2sEntity. When parsing yields an entity, it calls onS2sParsed and then checks the
 * network list. If the list has at least one network, it posts a LibItlDelayedTask to the ad
 * view's handler; if the list is null or empty, it calls notifyNoNetworks instead. An empty URL,
 * an empty response, or a parse that throws or returns null reports a failed request.
 */
package com.solrelia.module.lib.adp.adapters;

import android.os.Handler;
import android.text.TextUtils;

import com.solrelia.module.lib.util.LibLog;

/**
 * 处理S2s广告
 * 
 */

final class ItlS2sRequestTask implements Runnable {

	/**
	 * adapter
	 */
	private LibItlAdapter adapter;

	/**
	 * @param adapter
	 *            adapter
	 */
	ItlS2sRequestTask(LibItlAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		String exadUrl = adapter.buildRequestUrl();
		LibLog.e("AdsMOGO SDK", "自动优化 请求：" + exadUrl);
		if (!TextUtils.isEmpty(exadUrl)) {
			String httpRequesGetHtml = adapter.requestS2sHtml(exadUrl);
			if (!TextUtils.isEmpty(httpRequesGetHtml)) {
				try {
					adapter.s2sEntity = adapter.parseS2sEntity(httpRequesGetHtml);
				} catch (Exception e) {
					adapter.s2sEntity = null;
					LibLog.e("AdsMOGO SDK", "parseS2sXml err:" + e);
					e.printStackTrace();
				}
				if (adapter.s2sEntity != null) {
					adapter.onS2sParsed();
					if (adapter.s2sEntity.getNetworks() != null) {
						int size = adapter.s2sEntity.getNetworks().size();
						if (size > 0) {
							if (adapter.adView != null) {
								Handler handler = adapter.adView.getHandler();
								// A view that is not attached to a window has no handler, and then
								// the task returns without reporting any result. A null adView
								// likewise posts nothing and reports nothing.
								if (null == handler) {
									return;
								}
								handler.post(new LibItlDelayedTask(adapter));
							}
						} else {
							adapter.notifyNoNetworks();
						}
					} else {
						adapter.notifyNoNetworks();
					}
				} else {
					LibLog.e("AdsMOGO SDK", " S2sEntity is null");
					adapter.sendInterstitialRequestResult(false);
				}
			} else {
				LibLog.e("AdsMOGO SDK", "S2s httpRequesGetHtml is null");
				adapter.sendInterstitialRequestResult(false);
			}
		} else {
			adapter.sendInterstitialRequestResult(false);
		}
	}
}
