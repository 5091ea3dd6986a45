package com.solrelia.module.lib.natives.adapters;

import android.view.ViewGroup;

/**
 * LibNativeAdInfo hands the app's clickAd and attachAdView calls to its adapter through this.
 */
public interface LibNativeAdapterListener {

	public void onClickAd();

	public void onAttachAdView(ViewGroup view);
}
