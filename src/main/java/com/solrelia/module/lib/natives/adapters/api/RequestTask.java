/*
 * Runs one ad fetch off the calling thread: it builds the URL, performs the GET, parses the body
 * into the adapter's infos list and reports the outcome. Every path ends with a single sendResult
 * call. Before that call, adr is set to the number of parsed ads, or 0 on any failure.
 */
package com.solrelia.module.lib.natives.adapters.api;

import android.text.TextUtils;

import com.solrelia.module.lib.natives.util.L;

final class RequestTask implements Runnable {

	private LibNativeS2sAdapter adapter;

	private int adIndex = 0;

	public RequestTask(LibNativeS2sAdapter adapter, int adIndex) {
		this.adapter = adapter;
		this.adIndex = adIndex;
	}

	@Override
	public final void run() {
		String reuqestUrl = adapter.buildRequestUrl(adIndex);
		L.d("AdsMOGO SDK",
				adapter.getRation().name + " 请求地址:" + reuqestUrl);
		// A null or empty URL means buildRequestUrl hit an exception, so no network call is made.
		if (TextUtils.isEmpty(reuqestUrl)) {
			adapter.ads.setAdr(0);
			adapter.sendResult(false, adapter.ads);
			return;
		}

		String httpRequesGetHtml = adapter.httpGet(reuqestUrl);
		L.v("AdsMOGO SDK", "服务返回：   " + httpRequesGetHtml);
		if (TextUtils.isEmpty(httpRequesGetHtml)) {
			L.e("AdsMOGO SDK", adapter.getRation().name
					+ " httpRequesGetHtml is null");
			adapter.ads.setAdr(0);
			adapter.sendResult(false, adapter.ads);
			return;
		}

		try {
			// infos is replaced only when parsing succeeds. On an exception it keeps the empty
			// list that handle created.
			adapter.infos = adapter.parseAds(httpRequesGetHtml);
		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "parseS2sJson error ", e);
			adapter.ads.setAdr(0);
			adapter.sendResult(false, adapter.ads);
			return;
		}

		// A reply that parses but holds no usable ads is still reported as a failure with adr 0.
		if (adapter.infos != null && adapter.infos.size() > 0) {
			adapter.ads.setAdr(adapter.infos.size());
			adapter.sendResult(true, adapter.ads);
		} else {
			adapter.ads.setAdr(0);
			adapter.sendResult(false, adapter.ads);
		}

	}
}
