/*
 * Reports a native ad's show and click events through its owning adapter, at most once each per
 * listener, using the isSendShow and isSendClick flags inherited from the parent class. On a click
 * it can also start ActService with the ad's package name, impression and redirect URLs and the
 * click time. That happens only when a package name is set, option equals 2, at least one URL is
 * present and the host app holds GET_TASKS.
 */
package com.solrelia.module.lib.natives.adapters.api;

import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.solrelia.module.lib.natives.adapters.LibNativeAdapterCountListeneParent;
import com.solrelia.module.lib.natives.adapters.LibNativeAdapterListener;
import com.solrelia.module.lib.natives.service.ActService;
import com.solrelia.module.lib.natives.statistics.AdsCount;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.natives.util.L;

final class AdClickListener extends LibNativeAdapterCountListeneParent implements LibNativeAdapterListener {
	
	private LibNativeS2sAdapter adapter;
	private String packageName;
	private String impressionUrl, redirectUrl;
	private AdsCount count;
	/**
	 * Holds the ad's latype when the six-argument constructor is used; it is compared with 2 in
	 * onClickAd.
	 */
	private int option;

	public AdClickListener(LibNativeS2sAdapter adapter, AdsCount count, int option,
			String downloadPkg, String iurl, String rurl) {
		this.adapter = adapter;
		this.count = count;
		packageName = downloadPkg;
		impressionUrl = iurl;
		redirectUrl = rurl;
		this.option = option;
	}

	/**
	 * Leaves packageName, both URLs and option at their defaults (null and 0), so onClickAd for
	 * this listener only sends the click report and never starts the service.
	 */
	public AdClickListener(LibNativeS2sAdapter adapter, AdsCount count){
		this.adapter = adapter;
		this.count = count;
	}
	

	@Override
	public final void onClickAd() {
		// The flag is cleared after the first report, so repeated clicks on the same listener send
		// nothing further.
		if (isSendClick) {
			adapter.sendonClickAd(count);
			isSendClick = false;
		} else {
			L.d("AdsMOGO SDK", "Do not send onClickAd");
		}
		if(!TextUtils.isEmpty(packageName) && option == 2){
			// Negation of "both empty": it continues when either URL is non-empty. For example,
			// iurl "x" with rurl null still starts the service.
			if (!(TextUtils.isEmpty(impressionUrl) && TextUtils
					.isEmpty(redirectUrl))) {
				// Without GET_TASKS only a warning is logged, and the click report above has
				// already been sent.
				boolean permission = GetUserInfo.isPermission(adapter.activity,
						"android.permission.GET_TASKS");
				if (permission) {
					Intent serviceIntent = new Intent(adapter.activity,
							ActService.class);
					serviceIntent.putExtra("rurl", redirectUrl);
					serviceIntent.putExtra("iurl", impressionUrl);
					serviceIntent.putExtra("pkg", packageName);
					long timeMillis = System.currentTimeMillis();
					serviceIntent.putExtra("package_time", timeMillis);
					adapter.activity.startService(serviceIntent);
				} else {
					L.w("AdsMOGO SDK", "Not add android.permission.GET_TASKS");
				}
			} else {
				L.w("AdsMOGO SDK", adapter.getRation().name
						+ " cpa iurl and rurl is null");
			}
		}
	}

	@Override
	public final void onAttachAdView(ViewGroup mViewLayout) {
		// Same once-only guard as clicks, but with its own flag, so show and click are reported
		// independently.
		if (isSendShow) {
			adapter.sendOnAttachAdView(count);
			isSendShow = false;
		}else {
			L.d("AdsMOGO SDK", "Do not send OnAttachAdView");
		}
	}
	
	
}
