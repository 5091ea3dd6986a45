/*
 * Loads and shows an interstitial through the bundled ycm SDK. handle() reads the config interface
 * and activity from weak references and sets global AdManager options. For ad type 128 it then
 * starts a timer, creates an AdInterstitial keyed by the ration key and starts loading it. The
 * load outcome comes through onReceivedItstAd, onFailedToReceiveItstAd or requestTimeOut, and each
 * reports it with sendInterstitialRequestResult. The host later calls showInterstitialAd, and the
 * display, click and close callbacks are passed on to the base reporting methods.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.ycm.android.ads.api.AdInterstitial;
import com.solrelia.module.lib.ycm.android.ads.api.AdInterstitialListener;
import com.solrelia.module.lib.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class AdChinaInterstitialApiAdapter extends LibAdapter implements
		AdInterstitialListener {
	private LibConfigInterface configInterface;

	private LibConfigCenter configCenter;

	private AdInterstitial interstitial;


	private boolean initialized=true;
	public AdChinaInterstitialApiAdapter(LibConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);

	}

	@Override
	public void handle() {

		L.i("AdsMOGO SDK", "ycmInterstital api  handle");

		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null)
			return;
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null)
			return;
		Activity activity = activityReference.get();
		if (activity == null)
			return;

		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null)
			return;

		try {

			AdManager.setAnimation(false);
			LocationManager lm = (LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE);
			AdManager.setLocationManager(lm);
			AdManager.setDebugMode(false);

			AdManager.setLogMode(true);

		} catch (Exception e) {

			L.e("AdsMOGO SDK","adhcina err :" + e);
			sendInterstitialRequestResult(false);

			return;
		}

		try {

			// Only ad type 128 is loaded; other types report failure straight away.
			if (configCenter.getAdType() == 128) {

				try {
					// If the full-screen timer throws, the plain timer is used instead, so a
					// timeout is always armed before loading.
					startFullTimer();

				} catch (Exception e) {
					startTimer();
				}


				interstitial = new AdInterstitial(activity, this.getRation().key);

				// The listener is set before start() so load callbacks reach this adapter.
				interstitial.setAdInterstitialListener(this);

				interstitial.start();

			} else {

				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}

		}

		catch (IllegalArgumentException e) {
			sendInterstitialRequestResult(false);

			L.e("AdsMOGO SDK", "ycmInterstital err :" + e);
			return;
		}
	}

	@Override
	public void finish() {

		L.d("AdsMOGO SDK", "ycmInterstital finish");
		// stop() is called only when handle() got far enough to create the interstitial.
		if (interstitial != null) {
			interstitial.stop();
		}

	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK", "ycmInterstital clearCache");

		// Later SDK callbacks can no longer reach the core through this listener.
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return getRation();

	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK","ycmInterstital Time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "ycmInterstital FullScreenAd success");

		// configInterface is set in handle(), so this must run after handle().
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null)
			return;
		Activity activity = activityReference.get();
		if (activity == null)
			return;

		// Nothing is shown while the activity is finishing.
		if (activity.isFinishing()) {
			return;
		}
		// The base class is told about the show before the SDK displays the ad.
		super.showInterstitialAd();
		if (interstitial != null) {
			interstitial.showItst();

		} else {
			// A show request with no loaded interstitial is reported as a failed request.
			sendInterstitialRequestResult(false);
		}

	}

	@Override
	public void onClickItst() {
		sendInterstitialClickCount();

	}

	@Override
	public void onCloseItst() {
		L.d("AdsMOGO SDK", "ycmInterstital FullScreenAd onCloseItst");
		sendInterstitialCloseed(false);

	}

	@Override
	public void onDisplayItst() {
		L.d_developer("AdsMOGO SDK","ycmInterstital onDisplayItst");
		sendInterstitialShowSucceed();

	}

	@Override
	public void onFailedToReceiveItstAd() {
		L.d("AdsMOGO SDK","ycmInterstital onFailedToReceiveItstAd");

		sendInterstitialRequestResult(false);
	}

	@Override
	public void onReceivedItstAd() {
		L.d("AdsMOGO SDK","ycmInterstital onReceivedItstAd");
		sendInterstitialRequestResult(true);
	}

}
