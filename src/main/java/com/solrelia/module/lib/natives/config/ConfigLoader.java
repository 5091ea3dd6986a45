/*
 * Loads native configuration once the network is up, checking three sources in order: a static
 * in-memory table shared by all instances, the raw text saved in SharedPreferences, and the server
 * through ConfigFetcher. requestConfig hands this object to NetworkJudge, which calls
 * onNetworkAvailable on its scheduler thread when a connection appears. A result found in any
 * source goes to the ConfigCallback given in the constructor.
 */
package com.solrelia.module.lib.natives.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.natives.network.NetworkCallback;
import com.solrelia.module.lib.natives.network.NetworkJudge;
import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.natives.util.L;

import java.util.Hashtable;

/**
 * 服务器配置获取类
 *
 */
public final class ConfigLoader implements NetworkCallback {
	
	/**
	 * Keyed by prefsName + 208 + appKey; the int concatenates to the same text as the "208" used
	 * in preference keys.
	 */
	private static Hashtable<String, LibNativeConfigData> configCache = new Hashtable<String, LibNativeConfigData>();
	
	private Context context;
	private String prefsName;
	private String appKey;
	private NetworkJudge networkJudge;
	
	public ConfigLoader(Context context,String prefsName,ConfigCallback callback) {
		this.context = context;
		this.prefsName = prefsName;
		this.callback = callback;
		networkJudge = new NetworkJudge();
		// appKey is the value returned by CountryCode.getCountryCode and forms part of every
		// cache, preference and URL key.
		appKey = CountryCode.getCountryCode(context);
	}
	
	public final void requestConfig() {
		if (networkJudge != null)
			networkJudge.start(context, this);
		
	}

	private ConfigCallback callback;

	private LibNativeConfigData fetchConfigFromService(int timestamp) {
		LibNativeConfigData configData = null;
		try {
			// The cast needs context to be an Activity; otherwise the exception is caught and null
			// is returned.
			Activity activity = (Activity) context;
			ConfigFetcher fetcher = new ConfigFetcher(activity, appKey, prefsName,timestamp+"");
			configData = fetcher.fetch();
			if(configData !=null) configCache.put(prefsName + 208 + appKey,configData);
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"getConfigInfoOfService error", e);
		}
		return configData;
	}

	@Override
    public final void onNetworkAvailable() {
		LibNativeConfigData configData = null;
		
		// A memory hit skips both storage and the network.
		if (configCache.size() > 0) {
			L.d("AdsMOGO SDK","ues ram");
			configData = configCache.get(prefsName + 208 + appKey);
		}
		if (configData == null) {
			L.d("AdsMOGO SDK","ram is null");

			// 读取本地保存的配置
			SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
			String romConfig = settings.getString(prefsName + "208" + appKey + "config", "");
			configData = !TextUtils.isEmpty(romConfig) && !TextUtils.isEmpty(appKey)
					? AdConfigHelper.parseNativeConfig(romConfig, appKey) : null;
			if (configData == null) {
				L.d("AdsMOGO SDK","rom is null");

				configData= fetchConfigFromService(0);
			} else {
				L.d("AdsMOGO SDK","rom is not null");

				// Puts the stored config's timestamp into the request URL; a null fetch result
				// keeps the stored copy.
				LibNativeConfigData tempData = fetchConfigFromService(Integer.parseInt(configData.getExtra().timestamp));
				if(tempData!=null){
					L.d("AdsMOGO SDK", "configData_timestamp is not null,use configData_timestamp");
					configData = tempData;
				}else{
					L.d("AdsMOGO SDK", "use rom");
				}
				// Caches whichever copy was chosen so later calls answer from memory.
				configCache.put(prefsName + 208 + appKey, configData);
			}
		}
		// When all three sources fail, nothing is delivered and the failure is only logged.
		if (configData != null) {
			if (callback != null)
				callback.onConfigLoaded(configData);
		} else {
			L.e("AdsMOGO SDK", "configData is null ");
		}
	}

}
