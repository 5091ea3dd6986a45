/*
 * Gathers device, app and optional location data and reports it to a config server. When the
 * config's locationOn flag is 1, it reads the last known location and stores it in the config
 * data. If the version check is also non-zero, it geocodes that location and stores the country
 * code and city name parsed by the two helpers. It then picks a random domain, fills the audience
 * URL from device info and the stored country code, and sends it only when the version check is
 * non-zero. All HTTP requests run inline on the calling thread.
 */
package com.solrelia.module.lib.natives.audience;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.solrelia.module.lib.natives.config.ConfigHttpClient;
import com.solrelia.module.lib.natives.config.LibNativeConfigData;
import com.solrelia.module.lib.util.GetUserInfo;
import com.solrelia.module.lib.natives.util.L;
import com.solrelia.module.lib.natives.util.LibRequestDomain;
import com.solrelia.module.lib.natives.util.LibUtil;

import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudienceSender {
	private LibNativeConfigData configData;
	private Context context;

	public AudienceSender(LibNativeConfigData configData, Context context) {
		this.configData = configData;
		this.context = context;
	}

	public final void sendAudience(String appId) {
		L.d_developer("AdsMOGO SDK", "sendAudiance start");

		// A zero result skips both the geocode request and the audience request, although the
		// location is still stored.
		int checkValue = LibUtil.checkNativeVersion(
				this.context, appId);

		boolean isGetLocal = false;
		// Only the exact value 1 turns location on; any other value skips the whole location
		// block.
		if (this.configData.getExtra().locationOn == 1) {
			isGetLocal = true;
		}

		// Store the last known location and, when allowed, geocode it into country and city
		if (isGetLocal) {
			try {
				String latitudeAndlongitude = "";

				LocationManager location = (LocationManager) this.context
						.getSystemService("location");

				// The GPS fix is preferred and the network provider is the fallback; only cached
				// fixes are read and no new fix is requested.
				Location currentLocation = location
						.getLastKnownLocation("gps");
				if (currentLocation == null) {
					currentLocation = location
							.getLastKnownLocation("network");
				}

				if (currentLocation == null) {
					L.w("AdsMOGO SDK", "location is null");
				} else {
					// For example, latitude 31.2 and longitude 121.5 give "31.2,121.5", the form
					// used in the latlng query below.
					latitudeAndlongitude = currentLocation.getLatitude() + ","
							+ currentLocation.getLongitude();

					L.i("AdsMOGO SDK", "Location success latitudeAndlongitude-->"
							+ latitudeAndlongitude);

					this.configData
							.setLatitudeAndlongitude(latitudeAndlongitude);
					if (checkValue != 0) {
						String googleGeoUrl = "https://maps.google.com/maps/api/geocode/json?latlng="
								+ latitudeAndlongitude
								+ "&sensor=false&language=zh-cn";

						ConfigHttpClient mHttpClient = new ConfigHttpClient(
								5000);

						String configFront = mHttpClient
								.getContent(googleGeoUrl);
						// An empty reply is only logged, and the country code and city name keep
						// their earlier values.
						if (TextUtils.isEmpty(configFront)) {
							L.e("AdsMOGO SDK", "adsmogo geocode fail");
						} else {
							String cityCode = parseCountryCode(configFront);
							// Empty parse results never overwrite a stored value.
							if (!TextUtils.isEmpty(cityCode)) {
								this.configData.setCountryCode(cityCode);
							}
							String cityName = parseCityName(configFront);
							if (!TextUtils.isEmpty(cityName)) {
								this.configData.setCityName(cityName);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any failure here, including a missing location permission, is logged and sending
				// continues without geocoded data.
				L.w("AdsMOGO SDK", "startLocationAndGeocode is Exception",
						e);
			}
		}

		List<String> temp = LibRequestDomain.getDomains();
		int count = temp.size();
		// nextInt(count) picks an index from 0 to count-1, for example 0 to 2 with three domains.
		// The domain list must be non-empty, because nextInt(0) throws.
		String domain = LibRequestDomain.getDomains().get(new Random().nextInt(
				count));

		String first = LibRequestDomain.getDomainPrefix();

		String uuid = GetUserInfo.getDeviceID(this.context);
		String packageName = GetUserInfo.getPackageName(this.context);
		String version = GetUserInfo.getVersionName(this.context);
		String versionCode = String.valueOf(GetUserInfo.getVersionCode(this.context));

		String networkType = GetUserInfo.getNetworkType(this.context);
		String operators = GetUserInfo.getOperators(this.context);

		// The one-argument URLEncoder.encode uses the platform default charset and turns spaces
		// into '+'; the other values are not encoded here.
		String osPlatform = URLEncoder.encode(Build.VERSION.RELEASE);
		String deviceName = URLEncoder.encode(Build.MODEL);
		String screenSize = GetUserInfo.getScreenSize(this.context);

		GetUserInfo.GetxCxPxUxIxnxfxox();
		String residualCapacity = GetUserInfo.getMemoryInfo(this.context);

		String countryCode = this.configData.getCountryCode();
		if (this.configData.getCityName() != null) {
			this.configData.getCityName();
		}
		if (this.configData.getLatitudeAndlongitude() != null) {
			this.configData.getLatitudeAndlongitude();
		}

		// The 14 placeholders are filled in the order of the format arguments below; adding a
		// parameter means keeping both lists aligned.
		String urlAudiance = "http://cfg."
				+ first
				+ domain
				+ "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s&ra=%s&cn=%s&utdid=%s";

		if (checkValue != 0) {
			// If getCountryCode returns null, %s writes the text "null" into the query.
			String audianceUrl = String.format(urlAudiance, new Object[] { appId,
					uuid, "1.6.3", packageName, version, versionCode,
					networkType, operators, osPlatform, deviceName,
					screenSize, residualCapacity, countryCode,
					GetUserInfo.getUtdid(this.context) });
			ConfigHttpClient httpClient = new ConfigHttpClient();

			L.d("AdsMOGO SDK", audianceUrl);

			// The status code is only logged; a failed send is not retried.
			int status = httpClient.getStatusCode2(audianceUrl);
			L.d_developer("AdsMOGO SDK", "sendAudiance finish status code-->"
					+ status);
		} else {
			L.d_developer("AdsMOGO SDK", "Do not send audianceUrl");
		}
	}

	/**
	 * Reads only the first geocode result and keeps the short_name of the last component whose
	 * second type is "political", lower-cased. For example, types ["country","political"] with
	 * short_name "CN" give "cn"; later matching components overwrite earlier ones.
	 */
	private static String parseCountryCode(String configFront) {
		String cityCode = "";

		String countryCode = "";
		try {
			JSONObject json = new JSONObject(configFront);
			JSONArray resultArray = json.getJSONArray("results");

			// An empty results array throws JSONException, which yields "".
			JSONObject resp = resultArray.getJSONObject(0);

			JSONArray addressComponents = resp
					.getJSONArray("address_components");

			for (int i = 0; i < addressComponents.length(); i++) {
				JSONObject component = addressComponents.getJSONObject(i);
				JSONArray addressTypes = component.getJSONArray("types");
				// Components with fewer than two types are skipped.
				if (addressTypes.length() > 1) {
					String type = addressTypes.getString(1);
					if (type.equals("political")) {
						countryCode = component.getString("short_name");
					}
				}

			}

		} catch (JSONException e) {
			// On a parse error the result is "", which the caller treats as no value.
			L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e);
			return cityCode;
		}

		if (TextUtils.isEmpty(countryCode)) {
			return cityCode;
		}
		cityCode = countryCode.toLowerCase();
		return cityCode;
	}

	/**
	 * Reads only the first geocode result and looks at each component's first type. It takes the
	 * long_name of the "locality" component and of the "administrative_area_level_1" component and
	 * joins them as area then locality, for example area "A" and locality "B" give "A,B".
	 */
	private static String parseCityName(String configFront) {
		String cityName = "";
		String cityCode = "";
		String countryCode = "";
		try {
			JSONObject json = new JSONObject(configFront);
			JSONArray resultArray = json.getJSONArray("results");

			JSONObject resp = resultArray.getJSONObject(0);

			JSONArray addressComponents = resp
					.getJSONArray("address_components");

			for (int i = 0; i < addressComponents.length(); i++) {
				JSONObject component = addressComponents.getJSONObject(i);
				JSONArray addressTypes = component.getJSONArray("types");
				// A component with an empty types array throws here, so the whole parse returns
				// "".
				String type = addressTypes.getString(0);

				if (type.equals("locality")) {
					cityCode = component.getString("long_name");
				} else if (type.equals("administrative_area_level_1")) {
					countryCode = component.getString("long_name");
				}

			}

		} catch (JSONException e) {
			L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e);
			return cityName;
		}

		// Both names are required; if either is missing the result stays "".
		if ((!TextUtils.isEmpty(cityCode)) && (!TextUtils.isEmpty(countryCode))) {
			cityName = countryCode + "," + cityCode;
		}
		return cityName;
	}
}
