/*
 * Listens to a custom ad's rich-media view. Each boolean callback returns false. Only success and
 * failure act: success calls notifyAdResult(true, webView) only for ad types 2 and 16, and failure
 * always calls notifyAdResult(false, null). The other callbacks only log.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.mriad.view.LibRMWebView.LibRmViewListener;
import com.solrelia.module.lib.util.L;

final class PublicCustomRmListener implements LibRmViewListener {
	private PublicCustomAdapter adapter;
	PublicCustomRmListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final boolean onDefaultClose() {
		return false;
	}

	@Override
	public final boolean onResizeClose() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onResizeClose");
		return false;
	}

	@Override
	public final boolean onResize() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onResize");
		return false;
	}

	@Override
	public final boolean onExpandClose() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onExpandClose");
		return false;
	}

	@Override
	public final boolean onExpand() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onExpand");
		return false;
	}

	@Override
	public final void onAdSucceed() {
		L.d("AdsMOGO SDK", "publicCustom Rm mogo onAdSucceed");
		// Other ad types get no success result from this listener.
		if(adapter.configCenter.getAdType()==2||adapter.configCenter.getAdType()==16){
			adapter.notifyAdResult(true, adapter.webView);
		}
	}

	@Override
	public final void onAdStop() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
	}

	@Override
	public final void onAdStart() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
	}

	@Override
	public final void onAdFailure() {
		L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
		adapter.notifyAdResult(false, null);
	}

	@Override
	public final void handleRequest(String url) {
		L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
	}
}
