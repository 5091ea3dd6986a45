/*
 * Callbacks covering an ad's life: setup finished, request, receipt or failure, click, real click
 * and close, plus a lookup that maps a platform enum to its banner adapter class.
 */
package com.solrelia.module.lib.controller.listener;

import android.view.ViewGroup;

import com.solrelia.module.lib.adapter.LibBannerCustomEventPlatformAdapter;
import com.solrelia.module.lib.adapter.LibCustomEventPlatformEnum;

public interface LibListener {
	void onInitFinish();

	void onReceiveAd(ViewGroup adView, String platformName);

	void onFailedReceiveAd();

	void onClickAd(final String platformName);

	/**
	 * Unlike the other callbacks, closing returns a boolean result to the caller.
	 */
	boolean onCloseAd();

	public void onRequestAd(final String platformName);

	Class<? extends LibBannerCustomEventPlatformAdapter> getCustomEvemtPlatformAdapterClass(LibCustomEventPlatformEnum platformEnum);

	void onRealClickAd();

	void onCloseMogoDialog();
}
