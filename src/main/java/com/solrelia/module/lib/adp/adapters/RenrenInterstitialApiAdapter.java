/*
 * Interstitial adapter. handle repeats the banner adapter's guards but requires ad type 128. It
 * builds a ShowFullScreenDialog tied to this adapter, starts a timer with 15000 beyond
 * TIMEOUT_TIME, and runs a RenrenInterstitialRequestTask thread with the key's publisher ID and
 * adzoneid. Key errors and timeouts report failure through sendInterstitialRequestResult(false).
 * showInterstitialAd loads adContent into webView as HTML, closing the ad also closes the dialog,
 * and finish clears the web cache.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.webkit.WebView;

import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Renren SDK
 * 
 *
 */
public class RenrenInterstitialApiAdapter extends RenrenSuperAdapter {

	protected int adWidth;
	protected int adHeight;

	public RenrenInterstitialApiAdapter(LibConfigInterface configInterfaceReference, Ration ration) {
		super(configInterfaceReference, ration);
	}

	ShowFullScreenDialog fullScreenDialog;
	WebView webView;
	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "renren API handle");

		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}

		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null) {
			return;
		}

		activity = activityReference.get();
		if (activity == null) {
			return;
		}
		SchedulerService scheduler = configInterface.getScheduler();
		if (scheduler == null) {
			return;
		}
		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}
		if (configCenter.getAdType() != 128) {
			L.e("AdsMOGO SDK", "nonsupport type");
			return;
		}
		userAgent = encodeUserAgent(activity);
		screenScale = LibScreenCalc.getDensity(activity);

		// Each handle call creates a new dialog and replaces the earlier reference.
		fullScreenDialog = new ShowFullScreenDialog(activity);
		fullScreenDialog.setLibAdapter(this);

		try {
			startTimer(TIMEOUT_TIME + 15000);
			
			JSONObject key = new JSONObject(getRation().key);
			String accountId = key.getString("publisher ID");
			String slotId  = key.getString("adzoneid");

			new Thread(new RenrenInterstitialRequestTask(this, accountId, slotId)).start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "renren api get key err:" + e);
			sendInterstitialRequestResult(false);
		}
	}

	/**
	 * A completed page counts an interstitial click.
	 */
	@Override
	public void onPageComplete() {
		sendInterstitialClickCount();
	}


	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "renren API time out");
		sendInterstitialRequestResult(false);
	}

	@Override
	public void showInterstitialAd() {
		// Relies on configInterface cached by handle, so handle must run first. It returns
		// silently when the activity is gone or finishing.
		WeakReference<Activity> activityReference = configInterface
		.getActivityReference();
		if (activityReference == null) {
			return;
		}
		Activity activity = activityReference.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		super.showInterstitialAd();
		// Without both a view and content, the ad is reported as failed instead of shown.
		if(webView != null && adContent != null){
			// A null base URL loads the HTML as text/html in UTF-8.
			webView.loadDataWithBaseURL(null, adContent, "text/html", "UTF-8", null);
		}else {
			sendInterstitialRequestResult(false);
		}
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		L.d("AdsMOGO SDK", "Renren api closeInterstitialAD");
		if(fullScreenDialog != null){
			fullScreenDialog.closeDialog();
		}
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "Renren api finish");
		if (webView != null) {
			webView.clearCache(true);
		}
	}
}
