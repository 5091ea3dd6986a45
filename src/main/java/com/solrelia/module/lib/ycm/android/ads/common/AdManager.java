package com.solrelia.module.lib.ycm.android.ads.common;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.webkit.WebSettings;

/**
 * Global settings of the platform, shared by every controller.
 */
public class AdManager {

	/**
	 * Init address. Its reply gives the ad request, track and mraid.js addresses.
	 */
	public static final String INIT_URL = "http://ads-init.example/init";

	private static boolean isAnimation = true;
	private static boolean isDebugMode = false;
	private static boolean isLogMode = false;
	private static LocationManager mLocationManager;
	private static String phoneUA;
	public static boolean isCanHardWare = true;
	public static boolean isRelateScreenRotate = false;

	public static void setAnimation(boolean animation) {
		isAnimation = animation;
	}

	public static boolean getAnimation() {
		return isAnimation;
	}

	public static void setLocationManager(LocationManager locationManager) {
		mLocationManager = locationManager;
	}

	/**
	 * Last known position from the location manager set by the app, or null.
	 */
	public static Location getLocation() {
		if (mLocationManager == null) {
			return null;
		}
		try {
			Location location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			return location;
		} catch (Exception e) {
			return null;
		}
	}

	public static void setDebugMode(boolean debugMode) {
		isDebugMode = debugMode;
	}

	public static boolean getDebugMode() {
		return isDebugMode;
	}

	public static void setLogMode(boolean logMode) {
		isLogMode = logMode;
	}

	public static boolean getLogMode() {
		return isLogMode;
	}

	/**
	 * With true the banner width follows the current screen orientation.
	 */
	public static void setRelateScreenRotate(Activity activity, boolean relate) {
		isRelateScreenRotate = relate;
	}

	/**
	 * Takes the WebView user agent once; called from the controllers on the UI thread.
	 */
	public static void initPhoneUA(Context context) {
		if (phoneUA != null) {
			return;
		}
		try {
			phoneUA = WebSettings.getDefaultUserAgent(context);
		} catch (Throwable e) {
			phoneUA = null;
		}
	}

	public static String getPhoneUA() {
		if (phoneUA == null || phoneUA.length() == 0) {
			String ua = System.getProperty("http.agent");
			if (ua == null || ua.length() == 0) {
				ua = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
			}
			return ua;
		}
		return phoneUA;
	}
}
