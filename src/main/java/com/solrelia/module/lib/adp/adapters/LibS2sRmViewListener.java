/*
 * Bridges LibRMWebView events to a LibS2sAdapter. Success and failure go to onAdResult with the
 * adapter's webView. Start calls startRotate(false) on the core, and stop pauses rotation. Expand,
 * resize, close and request callbacks take no action beyond logging, and onDefaultClose does not
 * even log.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.L;

/**
 * mraid 广告实现监听器 1，加载完成 2，加载失败 3，页面启动 4, 页面关闭 5, 页面展开 6, 页面展开关闭
 * 
 */
 final class LibS2sRmViewListener implements LibRMWebView.LibRmViewListener {
private LibS2sAdapter adapter;

LibS2sRmViewListener(LibS2sAdapter adapter) {
	this.adapter = adapter;
}

public void handleRequest(String url) {
	L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
}

public void onAdFailure() {
	L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
	adapter.onAdResult(false, adapter.webView);
}

public void onAdStart() {
	L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
	// The core is held weakly; if it has been collected, start and stop do nothing.
	LibCore adsMogoCore = adapter.adsMogoCoreReference.get();
	if (adsMogoCore != null) {
		adsMogoCore.startRotate(false);
	}
}

public void onAdStop() {
	L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
	LibCore adsMogoCore = adapter.adsMogoCoreReference.get();
	if (adsMogoCore != null) {
		// 停止自动轮播
		adsMogoCore.adwoPuseRotate();
	}
}

public void onAdSucceed() {
	L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
	adapter.onAdResult(true, adapter.webView);
}

/**
 * All five boolean callbacks return false and change no state.
 */
public boolean onExpand() {
	L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
	return false;
}

public boolean onExpandClose() {
	L.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");
	return false;
}

public boolean onResize() {
	L.d("AdsMOGO SDK", "s2s Rm mogo onResize");
	return false;
}

public boolean onResizeClose() {
	L.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");
	return false;
}

public boolean onDefaultClose() {
	return false;
}
}
