/*
 * Banner adapter. handle checks that the config interface, activity, scheduler and config center
 * are present and that the ad type is 2. It then computes the user agent and a 320 by 50 banner
 * scaled by screen density, starts a timeout timer, and runs a RenrenRequestTask thread with the
 * publisher ID and adzoneid taken from the ration key. reportResult finishes the request, and a
 * completed page counts a click on the ration.
 */
package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solrelia.module.lib.controller.LibCore;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.SchedulerService;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * Renren SDK - Banner
 * 
 *
 */
public class RenrenApiAdapter extends RenrenSuperAdapter {

	

	float bannerWidth;
	float bannerHeight;
	public RenrenApiAdapter(
			LibConfigInterface configInterfaceReference,
			Ration ration) {
		super(configInterfaceReference, ration);
	}
	WebView webView;
	@Override
	public void handle() {
		L.i("AdsMOGO SDK", "renren banner API handle");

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
		// This check and every guard above return without reportResult, so the core listener gets
		// no answer for that request.
		if (configCenter.getAdType() != 2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			return;
		}
		userAgent = encodeUserAgent(activity);
		screenScale = LibScreenCalc.getDensity(activity);

		bannerWidth = LibScreenCalc.convertToScreenPixels(320, screenScale);
		bannerHeight = LibScreenCalc.convertToScreenPixels(50, screenScale);

		try {
			// The timer allows 8000 beyond TIMEOUT_TIME. When it fires, requestTimeOut reports
			// failure.
			startTimer(TIMEOUT_TIME + 8000);
			
			// A key that is not JSON, or that lacks either field, reports failure at once.
			JSONObject key = new JSONObject(getRation().key);
			String accountId = key.getString("publisher ID");
			String slotId  = key.getString("adzoneid");

			new Thread(new RenrenRequestTask(this, accountId, slotId)).start();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "renren api get key err:" + e);
			reportResult(false, null);
		}
	}

	@Override
	public void onPageComplete() {
		countClick();
	}
	final void countClick(){
		LibCore adMogoCore = adsMogoCoreReference.get();
		if (null != adMogoCore) {
			adMogoCore.countClick(getRation());
		}
	}
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "renren API time out");
		reportResult(false, webView);
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	/**
	 * Clears the web cache and drops the view before the parent's cleanup runs.
	 */
	@Override
	public void clearCache() {
		if (webView != null) {
			webView.clearCache(true);
			webView = null;
		}
		super.clearCache();
	}

	/**
	 * Stops the timer first, then notifies the listener only while the activity is not finishing.
	 * On success it also makes webView visible. Clearing the listener means any later result, such
	 * as a late timeout, is ignored.
	 */
	void reportResult(boolean success, ViewGroup view) {
		shoutdownTimer();

		if (activity == null) {
			return;
		}

		if (!activity.isFinishing() && adsMogoCoreListener != null) {
			if (!success) {
				adsMogoCoreListener.requestAdFail(view);
			} else {
				adsMogoCoreListener.requestAdSuccess(view, getRation().type);
				if (webView != null) {
					webView.setVisibility(View.VISIBLE);
				}
			}
			adsMogoCoreListener = null;
		}
	}
}
