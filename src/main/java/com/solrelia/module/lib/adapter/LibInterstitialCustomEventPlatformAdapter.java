package com.solrelia.module.lib.adapter;

import android.app.Activity;

import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public abstract class LibInterstitialCustomEventPlatformAdapter extends LibAdapter {

	private Timer closeTimer = null;

	/**
	 * Construction
	 */
	public LibInterstitialCustomEventPlatformAdapter(LibConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform start,name:" + ration.name);
	}

	@Override
	public void handle() {
		startFullTimer();
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform startShowInterstitialAd");
		super.showInterstitialAd();
		startShowInterstitialAd();
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform onFinishClearCache");
		super.clearCache();
		onFinishClearCache();
	}

	/**
	 * Get parameter string from a key;
	 * 
	 * @param key
	 *            key in the ration's JSON key string
	 */
	private String getValueFromKey(String key) {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform getAPPID");
		String temp = "";
		try {
			temp = new JSONObject(getRation().key).getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
		}

		return temp;
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + this.getAdsPlatformName() + " time out");
		sendInterstitialRequestResult(false);
	}

	/**
	 * Cancels the auto-close timer, if any.
	 */
	final void cancelCloseTimer() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform shoutdownColseedTimer");
		if (closeTimer != null) {
			closeTimer.cancel();
			closeTimer = null;
		}
	}

	/**
	 * Requests an interstitial ad; called from handle().
	 */
	abstract public void startRequestInterstitialAd();

	/**
	 * Shows the interstitial ad; called from showInterstitialAd().
	 */
	abstract public void startShowInterstitialAd();

	/**
	 * Called from clearCache().
	 */
	abstract public void onFinishClearCache();

	/**
	 * The first APPID set in the configuration file;
	 */
	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform getAPPID_1");
		return getValueFromKey("APPID-1");
	}

	/**
	 * The second APPID set in the configuration file;
	 */
	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform getAPPID_2");
		return getValueFromKey("APPID-2");
	}

	/**
	 * Get Activity;
	 */
	protected Activity getCurrActivity() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform getLibActivity");
		LibConfigInterface configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return null;
		}
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return null;
		}

		Activity activity = activityReference.get();
		if (activity == null) {
			return null;
		}
		return activity;
	}

	/**
	 * Get the advertise platform name.
	 */
	protected String getAdsPlatformName() {
		String returnName = "";
		if (getRation() != null) {
			returnName = getRation().name;
		}
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform getAdsPlatformName:" + returnName);
		return returnName;
	}

	/**
	 * Call this method when user click this ad.
	 */
	protected void notifyAdsmogoAdClicked() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
		sendInterstitialClickCount();
	}

	/**
	 * Call this method when user colsed this ad.
	 */
	protected void notifyAdsmogoAdCloseed() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
		this.cancelCloseTimer();
		this.sendInterstitialCloseed(false);
	}

	/**
	 * Call this method when ad request successed.
	 */
	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		this.sendInterstitialRequestResult(true);
	}

	/**
	 * Call this method when show ad successed; starts the auto-close timer.
	 */
	protected void notifyAdsmogoAdShowSuccess() {
		this.sendInterstitialShowSucceed();

		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform startColseedTimer");
		this.cancelCloseTimer();
		closeTimer = new Timer();
		closeTimer.schedule(new CloseTimeOutTask(LibInterstitialCustomEventPlatformAdapter.this), 90000L);
	}

	/**
	 * Call this method when ad request failed.
	 */
	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK", "LibInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		this.sendInterstitialRequestResult(false);
	}

}
