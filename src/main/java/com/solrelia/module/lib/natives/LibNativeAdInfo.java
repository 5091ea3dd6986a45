/*
 * Holder for one native ad's content map and for the adapter listener that view attachment and
 * clicks are forwarded to. The listener must be set before attachAdView (with a non-null view) or
 * clickAd is called.
 */
package com.solrelia.module.lib.natives;

import android.view.ViewGroup;

import com.solrelia.module.lib.natives.adapters.LibNativeAdapterListener;
import com.solrelia.module.lib.natives.util.L;

import java.util.HashMap;

public class LibNativeAdInfo {

	private HashMap<String, Object> content;
	private LibNativeAdapterListener adapterListener;

	public void setLibNativeAdapterListener(
			LibNativeAdapterListener adapterListener) {
		this.adapterListener = adapterListener;
	}

	public void attachAdView(final ViewGroup view) {
		// A null view is only logged, and the adapter is not notified.
		if (view != null) {
			L.d("AdsMOGO SDK", "LibNativeAdInfo attachAdView");
			this.adapterListener.onAttachAdView(view);
		} else {
			L.e("AdsMOGO SDK", "LibNativeAdInfo attachAdView is null");
		}
	}

	public void clickAd() {
		this.adapterListener.onClickAd();
	}

	public void setContent(HashMap<String, Object> data) {
		this.content = data;
	}

	public HashMap<String, Object> getContent() {
		return this.content;
	}
}
