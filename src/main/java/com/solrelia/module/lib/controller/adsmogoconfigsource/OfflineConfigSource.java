/*
 * Last link of the source chain: reads the asset file named after the app id, picks one section by
 * ad type and country, parses it and records the result. A parsed config goes into the static
 * configCache and the center's config list, and the raw section is saved through AdConfigHelper. A
 * missing file, malformed JSON, a missing section or a null value ends the refresh with only a log
 * entry; no later source is consulted.
 */
package com.solrelia.module.lib.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.adview.AdConfigHelper;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.util.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地配置文件读取
 */
public final class OfflineConfigSource extends ConfigSource {

	public OfflineConfigSource(LibConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}

	@Override
	public final void refreshConfig() {
		// read file
		try {
			// A missing asset throws IOException, which the outer catch logs at verbose level and
			// otherwise ignores.
			L.v("AdsMOGO SDK", "read Offline File");
			if (configInterface == null) {
				L.i("AdsMOGO SDK","LibConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
				return;
			}
			WeakReference<Activity> weakReference = configInterface
					.getActivityReference();
			if (weakReference == null) {
				L.e("AdsMOGO SDK", "weakReference is null");
				return;
			}
			Activity activity = weakReference.get();
			if (activity == null) {
				L.e("AdsMOGO SDK", "activity is null");
				return;
			}
			LibConfigCenter configCenter = configInterface
					.getLibConfigCenter();
			if (configCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
				return;
			}
			String appid = configCenter.getAppid();
			int adType = configCenter.getAdType();
			// The asset name is the lower-cased app id plus ".config", for example "abc.config".
			InputStream inputStream = activity
					.getAssets()
					.open(appid + ".config");
			String offlineConfig = readStream(inputStream);
			parseOfflineConfigurationString(offlineConfig, appid, adType);
		} catch (IOException e1) {
			L.v("AdsMOGO SDK", "No Offline File");
		}
	}
	private static String readStream(InputStream inputStream){
		// readLine drops line terminators, so "\n" is appended after each line; a file with two
		// lines yields "a\nb\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream),8192);
		StringBuilder sb = new StringBuilder();
			
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
			return null;
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				L.e("AdsMOGO SDK", "Caught IOException in convertStreamToString()", e);
				// A failure while closing the stream also returns null, even after a full read,
				// because this return in finally replaces the normal result.
				return null;
			}
		}
		return sb.toString();

	}
	private void parseOfflineConfigurationString(String offlineConfig, String appid, int adType) {
		try {
			// The interface, activity and center are checked again because this method re-reads
			// them instead of taking them from refreshConfig.
			if (configInterface == null) {
				L.i("AdsMOGO SDK","LibConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
				return;
			}
			WeakReference<Activity> weakReference = configInterface
					.getActivityReference();
			if (weakReference == null) {
				L.e("AdsMOGO SDK", "weakReference is null");
				return;
			}
			Activity activity = weakReference.get();
			if (activity == null) {
				L.e("AdsMOGO SDK", "activity is null");
				return;
			}
			LibConfigCenter configCenter = configInterface
					.getLibConfigCenter();
			if (configCenter == null) {
				L.e("AdsMOGO SDK", "configCenter is null");
				return;
			}
			JSONObject offlineConfigTableJSON = new JSONObject(offlineConfig);
			JSONObject offlineADListJSON = null;
			String countryCode = configCenter.getCountryCode();

			// Type 128 reads fullscreen_cn or fullscreen_en and any other type reads banner_cn or
			// banner_en. Only "cn", in any case, selects the _cn section. A missing section makes
			// getJSONObject throw JSONException.
			if(adType == 128){
				offlineADListJSON = countryCode.equalsIgnoreCase("cn")?offlineConfigTableJSON.getJSONObject("fullscreen_cn"):offlineConfigTableJSON.getJSONObject("fullscreen_en");
			}else {
				offlineADListJSON = countryCode.equalsIgnoreCase("cn")?offlineConfigTableJSON.getJSONObject("banner_cn"):offlineConfigTableJSON.getJSONObject("banner_en");
			}
			if (!TextUtils.isEmpty(offlineADListJSON.toString())) {
				LibConfigData configData = AdHelper.parseConfig(offlineADListJSON.toString(),countryCode);
				// The cache key joins app id, ad type and country, so "abc", 128 and "cn" are
				// stored under "abc128cn".
				if(configData != null){
					//存储到configCache
					LibConfigCenter.configCache.put(appid+adType+countryCode, configData);
					configCenter.adsMogoConfigDataList.addConfig(configData);
				}
			
				// The section is saved even when parsing returned null.
				AdConfigHelper.saveConfig(activity,appid, adType+"", countryCode, offlineADListJSON.toString());
			}
		} catch (JSONException e) {
			L.e("AdsMOGO SDK","Unable to parse response from JSON. This may or may not be fatal.",e);
		} catch (NullPointerException e) {
			// Also covers a null config string or a null country code.
			L.e("AdsMOGO SDK","Unable to parse response from JSON. This may or may not be fatal.",e);
		}

	}
}
