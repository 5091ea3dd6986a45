/*
 * Loads and plays a video ad through the bundled ycm SDK's AdVideo. handle() reads the activity
 * from weak references and sets global AdManager options. For ad type 8 it then starts a timer,
 * creates the video keyed by the ration key and starts loading. Load success, load failure, play
 * failure and timeout are all reported with sendInterstitialRequestResult. Playback begins only
 * when the host calls startVideo after handle(), since that method uses the configInterface set
 * there. Play start, click and finish callbacks report a show, a click and a close.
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
import com.solrelia.module.lib.ycm.android.ads.api.AdVideo;
import com.solrelia.module.lib.ycm.android.ads.api.AdVideoListener;
import com.solrelia.module.lib.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class AdChinaVideoApiAdapter extends LibAdapter implements
		AdVideoListener {
	private LibConfigInterface configInterface;

	private LibConfigCenter configCenter;

	private AdVideo video;


	private boolean initialized=true;
	public AdChinaVideoApiAdapter(LibConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);

	}

	@Override
	public void handle() {

		L.i("AdsMOGO SDK", "adchina api video handle");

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

			L.e("AdsMOGO SDK", "adhcina err :" + e);
			sendInterstitialRequestResult(false);
			return;
		}

		try {

			// Only ad type 8 is loaded; any other type reports failure at once.
			if (configCenter.getAdType() == 8) {
				
				try {
					// If the full-screen timer throws, the plain timer is started instead.
					startFullTimer();

				} catch (Exception e) {
					startTimer();
				}
				

				video = new AdVideo(activity, this.getRation().key);

				// The listener is set before start() so load callbacks are received.
				video.setAdVideoListener(this);

				video.start();

			} else {

				L.e("AdsMOGO SDK", "nonsupport type");
				sendInterstitialRequestResult(false);
				return;
			}

		}

		catch (IllegalArgumentException e) {

			sendInterstitialRequestResult(false);

			L.e("AdsMOGO SDK","adchina err :" + e);
			return;
		}
	}

	@Override
	public void finish() {

		L.d("AdsMOGO SDK","AdChina api video finish");
		// stop() is called only when a video was created.
		if (video != null) {
			video.stop();
		}

	}

	@Override
	public void clearCache() {
		super.clearCache();
		L.d("AdsMOGO SDK","AdChina clearCache");

		adsMogoCoreListener = null;

	}

	@Override
	public Ration click() {
		return getRation();

	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK","AdChina Time out");

		sendInterstitialRequestResult(false);
	}

	/**
	 * Video ads are shown through startVideo, so this show path does nothing.
	 */
	@Override
	public void showInterstitialAd() {

	}

	@Override
	public void startVideo() {
		L.d("AdsMOGO SDK","AdChina Video startVideo");

		// configInterface comes from handle(), so startVideo must follow it.
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null)
			return;
		Activity activity = activityReference.get();
		if (activity == null)
			return;
		// If the activity is finishing or no video was created, nothing plays and no failure is
		// reported.
		if (!activity.isFinishing() && video != null) {
			super.startVideo();
			video.showVideo();
		}

	}

	@Override
	public void onPlayVideoAd() {
		L.i("AdsMOGO SDK", "adchina onPlayVideoAd");

		sendInterstitialShowSucceed();
	}

	@Override
	public void onReceiveVideoAd() {
		L.d("AdsMOGO SDK","AdChina VideoScreenAd onReceiveVideoAd");
		sendInterstitialRequestResult(true);
	}

	@Override
	public void onFailedToReceiveVideoAd() {
		L.d("AdsMOGO SDK","AdChina onFailedToReceiveVideoAd");
		sendInterstitialRequestResult(false);
		
	}

	@Override
	public void onFailedToPlayVideoAd() {
		L.d("AdsMOGO SDK","AdChina onFailedToPlayVideoAd");
		// A playback failure is reported the same way as a load failure.
		sendInterstitialRequestResult(false);
	}

	@Override
	public void onClickVideo() {
		L.d("AdsMOGO SDK","AdChina video onClickVideo");
		sendInterstitialClickCount();

	}

	@Override
	public void onFinishVideo() {
		L.d("AdsMOGO SDK","AdChina video finished");
		sendInterstitialCloseed(false);
	}

}
