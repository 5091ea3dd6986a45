/*
 * Maps a numeric platform index to a PlatformInfo saying how that source is served. Type 1 carries
 * an API adapter class name, type 0 an SDK adapter class name, and type 3 neither; an empty string
 * marks the unused side. isEmulator is a separate heuristic check on the device.
 */
package com.solrelia.module.lib.natives.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solrelia.module.lib.natives.model.PlatformInfo;

public class LibUtilTool {

	public static PlatformInfo getPlatformInfo(int platformIndex) {
		L.i(LibUtil.ADMOGO, "getPlatformInfo type:" + platformIndex);
		PlatformInfo P = new PlatformInfo();
		// Index 2000 is matched before the switch and gets the S2s API adapter.
		if (2000 == platformIndex) {
			P.nativePlatformType = 1;
			P.nativeApiAdapterClass = "com.solrelia.module.lib.natives.adapters.api.LibNativeS2sAdapter";
			P.nativeSdkAdapterClass = "";
	
		} else {
			// Four indices (9, 45, 48, 54) share one public API adapter. Any index not listed
			// leaves the PlatformInfo with the values its constructor gave.
			switch (platformIndex) {
			case 9:
			case 45:
			case 48:
			case 54:
				P.nativePlatformType = 1;
				P.nativeApiAdapterClass = "com.solrelia.module.lib.natives.adapters.api.LibNativePublicAdapter";
				P.nativeSdkAdapterClass = "";
				break;
			case 18:
				P.nativePlatformType = 0;
				P.nativeApiAdapterClass = "";
				P.nativeSdkAdapterClass = "com.solrelia.module.lib.natives.adapters.sdk.InmobiAdapter";
				break;
			case 31:
				P.nativePlatformType = 0;
				P.nativeApiAdapterClass = "";
				P.nativeSdkAdapterClass = "com.solrelia.module.lib.natives.adapters.sdk.MobiSageAdapter";
				break;
			case 33:
				P.nativePlatformType = 0;
				P.nativeApiAdapterClass = "";
				P.nativeSdkAdapterClass = "com.solrelia.module.lib.natives.adapters.sdk.AdwoAdapter";
				break;
			case 55:
				P.nativePlatformType = 0;
				P.nativeApiAdapterClass = "";
				P.nativeSdkAdapterClass = "com.solrelia.module.lib.natives.adapters.sdk.AlimamaAdapter";
				break;
			// Indices 81 to 83 are type 3 with no adapter class on either side.
			case 81:
				P.nativePlatformType = 3;
				P.nativeApiAdapterClass = "";
				P.nativeSdkAdapterClass = "";
				break;
			case 82:
				P.nativePlatformType = 3;
				P.nativeApiAdapterClass = "";
				P.nativeSdkAdapterClass = "";
				break;
			case 83:
				P.nativePlatformType = 3;
				P.nativeApiAdapterClass = "";
				P.nativeSdkAdapterClass = "";
				break;
			case 107:
				P.nativePlatformType = 0;
				P.nativeApiAdapterClass = "";
				P.nativeSdkAdapterClass = "com.solrelia.module.lib.natives.adapters.sdk.GuangDianTongAdapter";
				break;
			default:
				break;
			}
		}
		return P;
	}
	
	/**
	 * True when the device ID is fifteen zeros or Build.MODEL is "sdk" or "google_sdk". Any
	 * exception, such as a SecurityException from getDeviceId without phone-state permission,
	 * returns false.
	 */
	public static boolean isEmulator(Context mCotext) {

		try {
			TelephonyManager tm = (TelephonyManager)

			mCotext.getSystemService(Context.TELEPHONY_SERVICE);

			String imei = tm.getDeviceId();

			if (null != imei && imei.equals("000000000000000")) {
				return true;

			}
			if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
				return true;
			}

			return false;

		} catch (Exception re) {

		}

		return false;

	}

}
