/*
 * Builds and sends the HTTP GET that fetches the ad configuration, trying each third-level domain
 * in random order until one returns a usable body. The constructor shuffles the domain list and
 * builds a URL template with one %s slot for the domain. requestConfig fills that slot on each
 * attempt and appends either the extra path or "0", followed by device identifier query
 * parameters. It parses the first body that passes hasRtsField and, while the activity is still
 * alive, saves it through AdConfigHelper before returning it.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.controller.LibNetWorkHelper;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibRequestDomain;
import com.solrelia.module.lib.util.LibUtilTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

/**
 * 配置请求
 */
public final class ConfigRequester {
	
	/**
	 * Taken once from the weak reference at construction and used to read the device identifiers
	 * that go into each URL.
	 */
	private Activity activity;
	private LibConfigInterface configInterface;

	/**
	 * When non-empty, this replaces the "0" path segment in the URL and selects a LibNetWorkHelper
	 * built with 12000 instead of the default one.
	 */
	private String extraPath;
	/**
	 * A shuffled copy of the shared third-domain list; its order is the order in which
	 * requestConfig tries hosts.
	 */
	private ArrayList<String> thirdDomains = new ArrayList<String>();
	/**
	 * Holds everything up to and including the formatted urlConfig, with one unfilled %s slot
	 * placed right after the second domain.
	 */
	private String configUrlTemplate;

	public ConfigRequester(LibConfigInterface configInterface, String extra) {
		this.configInterface = configInterface;
		this.activity = configInterface.getActivityReference().get();
		this.extraPath = extra;
		if (configInterface == null) {
			L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
			return;
		}
		LibConfigCenter configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK","configCenter is null");
			return;
		}
		
		// The shared list is cloned so that the removals below empty only the local copy, never
		// LibRequestDomain's list.
		@SuppressWarnings("unchecked")
		ArrayList<String> allDomains = (ArrayList<String>) LibRequestDomain.getThirdDomains().clone();
		Random random = new Random();
		// Pick-and-remove shuffle: with [a, b, c] and nextInt(3) returning 1, b is tried first and
		// [a, c] is left for the next pass.
		while (allDomains.size() > 0) {
			thirdDomains
					.add(allDomains.remove(random.nextInt(
							allDomains.size())));
		}
		// prepare url
		StringBuilder urlBuilder = new StringBuilder("http://");
		urlBuilder.append("cfg.");
		urlBuilder.append(LibRequestDomain.getSecondDomain());
		urlBuilder.append("%s");
		// urlConfig is formatted here with 337, the app id, the country code and the ad type, so
		// only the %s added above stays open for requestConfig.
		urlBuilder.append(String.format(LibRequestDomain.urlConfig,
				337, configCenter.getAppid(),
				configCenter.getCountryCode(),configCenter.getAdType()));
		configUrlTemplate = urlBuilder.toString();
	}

	/**
	 * Returns null when the interface or config center is missing, when every domain gives an
	 * empty body or one without the rts field, or when the accepted body is ["empty"] or fails to
	 * parse.
	 */
	public final LibConfigData requestConfig() {
		if (configInterface == null) {
			L.e("AdsMOGO SDK", "adsMogoConfigInterface is null");
			return null;
		}
		LibConfigCenter configCenter = configInterface.getLibConfigCenter();
		if (configCenter == null) {
			L.e("AdsMOGO SDK","configCenter is null");
			return null;
		}
		
		LibNetWorkHelper netWorkHelper = TextUtils.isEmpty(extraPath) ? new LibNetWorkHelper()
				: new LibNetWorkHelper(12000);

		L.i("AdsMOGO SDK","LibConfigCallService thirdDomains size is:"
				+ thirdDomains.size());

		// A domain whose body is empty or has no rts field falls through to the next one; the
		// first body that passes both checks ends the loop, whatever it parses to.
		for (int i = 0; i < thirdDomains.size(); i++) {
			String configUrlPerfix = String.format(configUrlTemplate,
					thirdDomains.get(i));
			String imei = GetUserInfo.getImei(activity);
			String anid = GetUserInfo.getAndroidId(activity);
			// Colons are stripped from the MAC value, so "aa:bb" is sent as "aabb".
			String mac = GetUserInfo.getIDByMAC(activity).replace(":", "");
			String uuid = GetUserInfo.getDeviceID(activity);
			String configUrl;
			if (!TextUtils.isEmpty(extraPath)) {
				configUrl = configUrlPerfix + "/" + extraPath
						+ "?imei=" + imei + "&anid=" + anid + "&mac="
						+ mac + "&uuid=" + uuid + "&utdid="
						+ GetUserInfo.getUtdid(activity);
			} else {
				configUrl = configUrlPerfix + "/0" + "?imei=" + imei
						+ "&anid=" + anid + "&mac=" + mac + "&uuid="
						+ uuid + "&utdid=" + GetUserInfo.getUtdid(activity);
			}
			L.i("AdsMOGO SDK","getConfigData url is :" + configUrl);
			String configDataString = netWorkHelper
					.getContentByGetType(configUrl);

			L.i("AdsMOGO SDK","getConfigData is :" + configDataString);
			if (!TextUtils.isEmpty(configDataString)) {
				if (LibUtilTool.hasRtsField(configDataString)) {
					// The body is compared with ["empty"] after newlines are removed, so the match
					// still holds when the brackets sit on separate lines. A match returns null
					// without trying the remaining domains.
					L.i("AdsMOGO SDK","getConfigData is not null");
					configInterface.getScheduler();
					// 收到"empty"不解析
					if (!(configDataString.replace("\n", "").equals("[\"empty\"]"))) {
						L.i("AdsMOGO SDK","getConfigData is no Empty");
						LibConfigData configData = AdHelper.parseConfig(
								configDataString, configCenter.getCountryCode());
						// 保存请求的最后一次正确的配置
						if (configData != null) {
							WeakReference<Activity> weakReference = configInterface
									.getActivityReference();
							// Saving needs a live activity. If it has been collected, the parsed
							// data is still returned but nothing is persisted.
							if (weakReference != null) {
								Activity activity = weakReference.get();
								if (activity == null) {
									L.i("AdsMOGO SDK","LibConfigCallService getConfigData activity is null");
									return configData;
								}
								// Stores the raw body, not the parsed object, keyed by app id, ad
								// type as a string and country code; the browser list comes from
								// extra.br.
								AdConfigHelper.saveConfig(activity, configCenter
										.getAppid(), configCenter.getAdType() + "",
										configCenter.getCountryCode(),
										configDataString);
								AdConfigHelper.saveBrowserList(activity,
										configData.getExtra().br);
							}
						}
						return configData;
					}else{
						L.i("AdsMOGO SDK","getConfigData is Empty");
						return null;
					} 
				}
			}
		}
		return null;
	}
}
