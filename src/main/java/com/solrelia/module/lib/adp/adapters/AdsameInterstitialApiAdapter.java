package com.solrelia.module.lib.adp.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solrelia.module.lib.adview.ShowFullScreenDialog;
import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * Interstitial form of AdsameApiAdapter: the same request (at a 300x250 size), page and click
 * handling, with the result reported to the interstitial core and the page shown in a
 * ShowFullScreenDialog.
 */
public class AdsameInterstitialApiAdapter extends AdsameApiAdapter {
	private ShowFullScreenDialog fullScreenDialog;

	public AdsameInterstitialApiAdapter(LibConfigInterface configInterface, Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		L.i(ADMOGO, "AdSame interstitial API handle");
		configInterface = adsMogoConfigInterfaceReference.get();
		if (configInterface == null) {
			return;
		}
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if (activityReference == null) {
			return;
		}
		activity = activityReference.get();
		if (activity == null) {
			return;
		}
		configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			return;
		}
		if (configCenter.getAdType() != 128) {
			L.e(ADMOGO, "nonsupport type");
			sendInterstitialRequestResult(false);
			return;
		}
		startTimer(TIMEOUT_TIME + 15000);
		double density = LibScreenCalc.getDensity(activity);
		adWidth = LibScreenCalc.convertToScreenPixels(300, density);
		adHeight = LibScreenCalc.convertToScreenPixels(250, density);
		imgWidth = "100%";
		imgHeight = "100%";
		try {
			JSONObject jsonObject = new JSONObject(getRation().key);
			String PublishID = jsonObject.getString("PublishID");
			String CID = jsonObject.getString("CID");
			new Thread(new AdRequestRunnable(this, PublishID, CID)).start();
		} catch (Exception e) {
			L.e(ADMOGO, "AdSame interstitial api get key err:" + e);
			notifyResult(false, null);
		}
	}

	/**
	 * The page is loaded (or failed): the interstitial core gets the request result.
	 */
	@Override
	void notifyResult(boolean success, ViewGroup adView) {
		shoutdownTimer();
		sendInterstitialRequestResult(success);
	}

	@Override
	void reportClick() {
		sendInterstitialClickCount();
	}

	@Override
	public void showInterstitialAd() {
		if (activity == null || activity.isFinishing() || webView == null) {
			sendInterstitialRequestResult(false);
			return;
		}
		super.showInterstitialAd();
		fullScreenDialog = new ShowFullScreenDialog(activity, false, 0, 0, configCenter.isShowMask());
		fullScreenDialog.setLibAdapter(this);
		fullScreenDialog.showFullAdDialog(webView, true, (int) adWidth, (int) adHeight, false);
		// The interstitial core hands its count (and so its impression list) to none but the types it names, so
		// the network's impression URL is sent from here.
		if (!TextUtils.isEmpty(thrUrl)) {
			final String impUrl = thrUrl;
			new Thread(new Runnable() {
				@Override
				public void run() {
					new LibNetWorkHelper().getStatusCodeByGetType(impUrl);
				}
			}).start();
		}
		sendInterstitialShowSucceed();
	}

	@Override
	public void closeInterstitialAD() {
		super.closeInterstitialAD();
		if (fullScreenDialog != null) {
			fullScreenDialog.closeDialog();
		}
	}

	@Override
	public void finish() {
		fullScreenDialog = null;
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}
}
