/*
 * Shows a full-screen splash ad through the ycm SDK's AdFullScreen. handle() reads the activity
 * from weak references, starts the splash timer and starts loading. When the ad arrives the timer
 * stops and the ad is shown, and the display callback reports success. The end of the ad reports
 * playEnd once. A failure or timeout reports ErrorPlayEnd. The core listener is cleared after
 * either ending, and clicks are counted through the splash core reference.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.splash.LibSplashCore;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.ycm.android.ads.api.AdFsListener;
import com.solrelia.module.lib.ycm.android.ads.api.AdFullScreen;

import java.lang.ref.WeakReference;

public class AdChinaSplashApiAdapter extends LibAdapter implements
		AdFsListener {

	public AdChinaSplashApiAdapter(LibConfigInterface adsMogoLayoutInterface,
			Ration ration) {
		super(adsMogoLayoutInterface, ration);

	}

	private LibConfigInterface configInterface;

	private LibConfigCenter configCenter;

	private Activity activity;

	@Override
	public void handle() {

		L.d("AdsMOGO SDK", "adchina api splash handle");

		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null)
			return;
		activity = activityReference.get();
		if (activity == null)
			return;

		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null)
			return;

		//超时定时器
		startSplashTimer();
		// Reset for each request so its end can be reported once.
		playEndPending=true;
		fullScreenAd = new AdFullScreen(activity, this.getRation().key);
		fullScreenAd.setAdFsListener(this);
		fullScreenAd.start();
	}

	private AdFullScreen fullScreenAd;

	private boolean playEndPending=true;
	@Override
	public void finish() {
		if (fullScreenAd != null) {
			fullScreenAd.stop();
		}
		if (adsMogoCoreListener != null) {
			adsMogoCoreListener = null;
		}

	}

	/**
	 * Clicks are counted in onClickFullScreenAd, not through this method.
	 */
	@Override
	public Ration click() {

		return null;
	}

	@Override
	public void onStartFullScreenLandPage() {

	}

	@Override
	public void onReceiveFullScreenAd() {
		L.d("AdsMOGO SDK", "adchina splash onReceiveFullScreenAd ");
		shoutdownTimer();

		if (fullScreenAd != null) {
			fullScreenAd.showFs();
		}

	}

	@Override
	public void onFinishFullScreenAd() {
		// report the end of playback only once
		if(playEndPending) {
			L.d("AdsMOGO SDK", "adchina splash onFinishFullScreenAd");

			if (adsMogoCoreListener != null) {
				adsMogoCoreListener.playEnd();
				adsMogoCoreListener = null;
			}
			playEndPending=false;
		}
	}

	@Override
	public void onFailedToReceiveFullScreenAd() {
		L.e("AdsMOGO SDK", "adchina splash onFailedToReceiveFullScreenAd");
		shoutdownTimer();
		// An exception from the core's ErrorPlayEnd is logged, and the listener is still cleared
		// afterwards.
		try {
			if (adsMogoCoreListener != null)
				adsMogoCoreListener.ErrorPlayEnd();

		} catch (Exception e) {

			L.e("AdsMOGO SDK","adchina splash onFailedToReceiveFullScreenAd  " + e.getMessage());

		}

		adsMogoCoreListener = null;

	}

	@Override
	public void onEndFullScreenLandpage() {

	}

	@Override
	public void onDisplayFullScreenAd() {
		L.d_developer("AdsMOGO SDK","adchinaSplash onDisplayFullScreenAd");
		// The timer is stopped again in case the ad is displayed without a receive callback, and
		// success is reported with no view.
		shoutdownTimer();
		
		// The listener is kept here so that playEnd can still be sent when the ad finishes.
		if (adsMogoCoreListener != null)
		adsMogoCoreListener.requestAdSuccess(null,
				21);

	}

	@Override
	public void onClickFullScreenAd() {
		L.d("AdsMOGO SDK"," adchana splash onClickFullScreenAd");
		// If the splash core has already been collected, the click is not counted.
		LibSplashCore splashCore=adsmogosplashCoreReference.get();
		if(splashCore!=null){
			splashCore.countClick(getRation());
		}
		

	}


	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK","AdChina splash Time out");
		try {
			// The SDK listener is detached after a timeout so late callbacks do not reach this
			// adapter.
			adsMogoCoreListener.ErrorPlayEnd();
			if (fullScreenAd!=null) {
				fullScreenAd.setAdFsListener(null);
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK","AdChina splash error "+e.getMessage());
		}
		// Clearing the listener stops a late display, finish or failure callback from reporting
		// again.
		adsMogoCoreListener=null;
		
	}

}
