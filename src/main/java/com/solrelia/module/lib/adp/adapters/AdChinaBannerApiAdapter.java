/*
 * Requests a banner from the bundled ycm SDK and reports the outcome to the mediation core.
 * handle() reads the config interface, activity and config center from weak references, sets
 * global AdManager options, then builds an AdView sized from the configured ad size, adds it to
 * the host layout and starts loading. Load callbacks and the base class timeout all lead to
 * notifyResult, which stops the timer and reports to adsMogoCoreListener. notifyResult then clears
 * that listener, so only the first result is delivered. clearCache releases the view.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.solrelia.module.lib.adapter.LibAdapter;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigCenter;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.ycm.android.ads.api.AdBannerListener;
import com.solrelia.module.lib.ycm.android.ads.api.AdView;
import com.solrelia.module.lib.ycm.android.ads.common.AdManager;

import java.lang.ref.WeakReference;

public class AdChinaBannerApiAdapter extends LibAdapter implements
		AdBannerListener {
	private LibConfigInterface configInterface;

	private LibConfigCenter configCenter;

	private AdView adView;

	private Activity activity;

	private boolean isReady = true;

	public AdChinaBannerApiAdapter(LibConfigInterface configInterface,
			Ration ration) {
		super(configInterface, ration);

	}

	@Override
	public void handle() {

		L.i("AdsMOGO SDK", "ycm banner api handle");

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

		try {

			AdManager.setAnimation(false);
			LocationManager lm = (LocationManager) activity
					.getSystemService(Context.LOCATION_SERVICE);
			AdManager.setLocationManager(lm);
			AdManager.setDebugMode(false);

			AdManager.setLogMode(true);
		} catch (Exception e) {

			L.e("AdsMOGO SDK", "adhcina err :" + e);

			notifyResult(false, null);

			return;
		}

		try {

			// Only ad type 2 is served here; any other type fails at once with no view.
			if (configCenter.getAdType() == 2) {
				// The timer starts before the view is built, so a slow load ends in
				// requestTimeOut.
				startTimer();

				adView = new AdView(activity, this.getRation().key, true, false);
				LayoutParams layoutParams = null;

				// Density turns the fixed 320 by 50 size into screen pixels; the other sizes wrap
				// content instead.
				double density = LibScreenCalc.getDensity(activity);

				// 0: 320x50 banner; 1 and 2: other sizes if allowed; 3: always wrap content
				if (configCenter.getAdSize() == 0) {
					layoutParams = new LayoutParams(
							LibScreenCalc.convertToScreenPixels(320, density),
							LibScreenCalc.convertToScreenPixels(50, density));
				} else if (configCenter.getAdSize() == 1) {
					// Sizes 1 and 2 are accepted only when the host allows other sizes; otherwise
					// the request fails before the view is added.
					if (configInterface.getIsOtherSizes()) {

						AdManager.setRelateScreenRotate(activity, true);
						layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					} else {

						notifyResult(false, adView);
						return;
					}
				} else if (configCenter.getAdSize() == 2) {
					if (configInterface.getIsOtherSizes()) {

						AdManager.setRelateScreenRotate(activity, true);
						layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
					} else {

						notifyResult(false, adView);

						return;
					}
				} else if (configCenter.getAdSize() == 3) {
					AdManager.setRelateScreenRotate(activity, true);
					layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				}

				// The ad is centred in the host layout whichever size branch was taken.
				layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

				this.configInterface.addMogoView(adView, layoutParams);
				isReady = true;
				adView.setAdRefreshTime(-1);
				// The listener is registered before start() so that no load callback is missed.
				adView.setAdBannerListener(this);
				adView.start();
			} else {
				L.e("AdsMOGO SDK", "nonsupport type");
				notifyResult(false, null);

				return;
			}
		}

		catch (IllegalArgumentException e) {

			notifyResult(false, adView);
			L.e("AdsMOGO SDK", "ycm banner err :" + e);

			return;
		}
	}

	@Override
	public void onClickBanner(AdView view) {

	}

	@Override
	public void onReceiveAd(AdView view) {

		L.d_developer("AdsMOGO SDK", "ycm banner BannerAd success");
		// A success that arrives while the activity is finishing is dropped and not reported.
		if (activity.isFinishing()) {
			return;
		}

		notifyResult(true, view);

	}

	@Override
	public void onFailedToReceiveAd(AdView view) {

		L.d("AdsMOGO SDK", "ycm banner onFailedToReceiveAd");

		notifyResult(false, adView);

		view.destroyDrawingCache();
	}

	@Override
	public void finish() {

		L.d("AdsMOGO SDK", "ycm banner finish");

	}

	@Override
	public void clearCache() {
		// Drops the view and the core listener, so callbacks after this point report nothing.
		super.clearCache();

		L.d("AdsMOGO SDK", "ycm banner clearCache");
		if (adView != null) {
			adView.removeAllViews();
			adView.destroyDrawingCache();
			adView = null;
		}
		adsMogoCoreListener = null;

	}

	@Override
	public Ration click() {
		return getRation();

	}

	/**
	 * 广告结果通知
	 */
	private void notifyResult(boolean result, ViewGroup view) {
		// The timer is stopped first, even when a guard below returns early.
		shoutdownTimer();
		if (activity == null)
			return;

		if (activity.isFinishing())
			return;

		if (adsMogoCoreListener == null)
			return;

		// On failure, a pending interstitial close listener is also dropped.
		if (!result) {
			if (adsMogoInterstitialCloseedListener != null)
				adsMogoInterstitialCloseedListener = null;

			adsMogoCoreListener.requestAdFail(view);

		} else {

			adsMogoCoreListener.requestAdSuccess(view, 21);
		}

		// Clearing the listener makes any later timeout or callback a no-op.
		adsMogoCoreListener = null;

	}

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ycm banner Time out");

		notifyResult(false, adView);
	}

}
