/*
 * Callbacks an adapter sends back to the controller: request success and failure drive its
 * rotation loop, while clicks and successful shows only feed statistics.
 */
package com.solrelia.module.lib.natives.controller;

import com.solrelia.module.lib.natives.LibNativeAdInfo;
import com.solrelia.module.lib.natives.statistics.AdsCount;

import java.util.List;

public interface LibNativeCoreListener {
	public void onClickAd(AdsCount adsCount);
	
	public void onRequestSuccess(List<LibNativeAdInfo> adInfos, AdsCount adsCount);
	
	public void onRequestFailure(AdsCount adsCount);
	
	public void onShowSuccess(AdsCount adsCount);
	
	public void onShowFailure(AdsCount adsCount);
}
