/*
 * Base class for banner custom-event adapters. handle() starts the full timer and calls the
 * subclass's startRequestBannerAd(). The subclass hands its view to addAdView(), which stores it
 * and adds it centred to the config interface's layout. It then calls
 * notifyAdsmogoAdRequestAdSuccess() or notifyAdsmogoAdRequestAdFail(), and both end in
 * notifyResult(). notifyResult() stops the timer and reports to the core listener. Ad-network
 * parameters come from the ration's key, which is parsed as JSON.
 */
package com.solrelia.module.lib.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class LibBannerCustomEventPlatformAdapter extends LibAdapter {

	/**
	 * Set only by addAdView(). A success is reported only once this is non-null, and it is the
	 * view passed to the listener on success or failure.
	 */
	private ViewGroup adView = null;

	// guards against getLibActivity() re-entering notifyResult()
	private boolean resolvingActivity = false;

	public LibBannerCustomEventPlatformAdapter(
			LibConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);

		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform start,name:"
				+ ration.name);
	}

	/**
	 * Starts the full timer and requests a banner ad.
	 */
	@Override
	public void handle() {
		startFullTimer();

		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform startRequestBannerAd");
		this.startRequestBannerAd();
	}

	/**
	 * Returns the ration of the clicked ad.
	 */
	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {

	}

	/**
	 * Remove ad cache.
	 */
	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform onFinishClearCache");

		super.clearCache();
		this.onFinishClearCache();
	}

	/**
	 * Notify SDK the adapter finished it's job.
	 * 
	 * @param status
	 *            true if the request succeeded
	 */
	private void notifyResult(boolean status) {
		// The timer is shut down on every call, even a re-entrant call that returns at the next
		// check.
		shoutdownTimer();

		// getLibActivity() calls notifyResult(false) whenever it cannot find an Activity. This
		// guard turns that nested call into a no-op, so it cannot recurse or report twice.
		if (resolvingActivity) {
			return;
		}
		resolvingActivity = true;
		Activity ac = getLibActivity();
		resolvingActivity = false;
		// Nothing is reported when the Activity is gone or finishing. A listener that is already
		// null means a result was sent before.
		if (ac != null && !ac.isFinishing() && adsMogoCoreListener != null) {
			if (status == false) {
				adsMogoCoreListener.requestAdFail(adView);
			} else {
				adsMogoCoreListener.requestAdSuccess(adView, getRation().type);

			}
			// Clearing the listener makes the first reported result the only one, so a later
			// timeout or failure after a success is dropped.
			adsMogoCoreListener = null;
		}
	}

	/**
	 * Get parameter string from a key;
	 * 
	 * @param key
	 *            key in the ration's JSON key string
	 */
	private String getValueFromKey(String key) {
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform getAPPID");
		// Falls back to an empty string when the key is not valid JSON or has no such entry, since
		// JSONObject.getString throws for a missing name. For example, a key of {"APPID-1":"abc"}
		// gives "abc" for APPID-1 and "" for APPID-2.
		String temp = "";
		try {
			temp = new JSONObject(getRation().key).getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"CustomEventPlatform getAPPID error:" + e.getMessage());
		}

		return temp;
	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + this.getAdsPlatformName()
				+ " time out");
		notifyResult(false);
	}

	public abstract void startRequestBannerAd();

	public abstract void onFinishClearCache();

	/**
	 * Call this method when request success.
	 * 
	 * @param adView
	 *            the view showing the ad
	 */
	public void addAdView(ViewGroup adView) {
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform adView:" + adView);
		this.adView = adView;

		RelativeLayout.LayoutParams layouParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layouParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		LibConfigInterface configInterface = adsMogoConfigInterfaceReference
				.get();

		// With the config interface already collected, the view cannot be shown, so the request is
		// failed even though adView was stored.
		if (configInterface == null) {
			notifyResult(false);
		} else {
			configInterface.addMogoView(adView, layouParam);
		}
	}

	/**
	 * The first APPID set in the configuration file;
	 */
	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform getAPPID_1");
		return getValueFromKey("APPID-1");
	}

	/**
	 * The second APPID set in the configuration file;
	 */
	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform getAPPID_2");
		return getValueFromKey("APPID-2");
	}

	/**
	 * Get Activity;
	 */
	protected Activity getLibActivity() {
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform getLibActivity");
		LibConfigInterface configInterface = adsMogoConfigInterfaceReference
				.get();
		// Each missing link in the chain (config interface, activity reference, Activity) reports
		// a failure through notifyResult before returning null. Callers only need to check the
		// null result.
		if (configInterface == null) {
			notifyResult(false);
			return null;
		}
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null) {
			notifyResult(false);
			return null;
		}

		Activity activity = activityReference.get();
		if (activity == null) {
			notifyResult(false);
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
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform getAdsPlatformName:"
				+ returnName);
		return returnName;
	}

	protected void notifyAdsmogoAdRequestAdFail() {
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		this.notifyResult(false);
	}

	protected void notifyAdsmogoAdRequestAdSuccess() {
		L.d("AdsMOGO SDK", "LibBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		// A success without a prior addAdView() call is ignored. The request then stays open until
		// the timer or a failure ends it.
		if (this.adView != null) {
			this.notifyResult(true);
		}

	}
}
