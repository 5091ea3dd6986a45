/*
 * Fills the interstitial's config center with the app id, ad type, refresh mode, country code and
 * PNG size. It then queues a LoadConfigRunnable on the interstitial's scheduler with zero delay,
 * so config loading starts only after these fields are set.
 */
package com.solrelia.module.lib.interstitial;

import android.view.ViewGroup;

import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

import java.util.concurrent.TimeUnit;

final class ConfigCenterSetupRunnable implements Runnable{
	private LibInterstitial interstitial;
	private String appId;
	private int adType;
	private boolean manualRefresh;
	private ViewGroup view;
	
	public ConfigCenterSetupRunnable(LibInterstitial interstitial, LibInterstitial outerInterstitial,String appId, boolean manualRefresh, int adType, ViewGroup view){
		this.interstitial = interstitial;
		this.appId = appId;
		this.manualRefresh = manualRefresh;
		this.adType = adType;
		this.view = view;
	}

	@Override
	public final void run()
	{
		// An existing config center is reused, not replaced. Later readers such as
		// ShowAdapterRunnable see this same object.
		if (this.interstitial.configCenter == null) {
			this.interstitial.configCenter = new LibConfigCenter();
		}

		this.interstitial.configCenter.setAppid(this.appId);

		// 1: 图片插屏(128)；3: 视频插屏(8)
		if(adType == 1){
			this.interstitial.configCenter.setAdType(128);
		}else if(adType == 3){
			this.interstitial.configCenter.setAdType(8);
			// The view is attached only for video; the image branch never sets it.
			if (view!=null) {
				this.interstitial.configCenter.setView(view);
			}
		}

		this.interstitial.configCenter.setIsJsCount(false);
		this.interstitial.configCenter.setManualRefresh(this.manualRefresh);
		this.interstitial.configCenter.setExpressMode(true);

		// The country code and the PNG size both come from the activity held by the interstitial's
		// weak reference.
		this.interstitial.configCenter.setCountryCode(CountryCode.getCountryCode(this.interstitial.activityReference.get()));
		this.interstitial.configCenter.setPngSize(LibScreenCalc.getPngSize(this.interstitial.activityReference.get()));
		L.d_developer("AdsMOGO SDK", "getInfo start");

		this.interstitial.scheduler.scheduleNow(new LoadConfigRunnable(this.interstitial), 0L, TimeUnit.SECONDS);
		
	}
}
