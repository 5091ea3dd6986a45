/*
 * Resolves a lowercase two-letter country code for the device and caches it for the life of the
 * process. getCountryCode first tries to read the device id through TelephonyManager and uses the
 * result to pick its sources. With an id it tries the network country first and then the default
 * locale; without one it uses only the locale. Each candidate must be exactly two lowercase
 * letters and must appear in the supported set built by isSupportedCountry, and anything else ends
 * in "cn". The static countryCode field is shared across calls, so only the first call does any
 * lookup.
 */
package com.solrelia.module.lib.natives.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Holds only static members and static caches, so one result is shared by every caller in the
 * process.
 */
public final class CountryCode {
	/**
	 * Lazily created and filled by isSupportedCountry; only its keys, upper-case codes, are read,
	 * and the Boolean values are never consulted.
	 */
	private static HashMap<String, Boolean> supportedCountries = null;
	/**
	 * Cached result, where empty means not yet resolved. It is never cleared here, so later
	 * changes in SIM, network or locale are not picked up.
	 */
	private static String countryCode = "";

	/**
	 * this is not accurate, because some mobile phone will return China if the
	 * mobile phone has no SimCard could return the country code. Falls back to
	 * "cn" when no supported country code can be found.
	 */
	public static String getCountryCode(Context context) {
		// Any non-empty cached value, including the "cn" fallback, short-circuits every later
		// call.
		if (!TextUtils.isEmpty(countryCode)) {
			return countryCode;
		}
		// Set before the lookup starts, so the cache already holds the fallback if a later step
		// throws.
		countryCode = "cn";
		// Matches exactly two lowercase ASCII letters, and matches() below needs the whole string
		// to fit: "us" passes while "usa" or "" fail. Values are lowercased before the test, so
		// case alone never rejects them.
		String matcher = "[a-z][a-z]";
		Pattern patter = Pattern.compile(matcher);
		TelephonyManager tmManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei;
		// Reading the device id can throw SecurityException when the app lacks the phone-state
		// permission. That case is treated like a missing id, which sends the lookup to the
		// locale-only branch.
		try {
			imei = tmManager.getDeviceId();
		} catch (SecurityException e) {
			imei = null;
		}
		// The network country is consulted only when a device id was read and differs from the
		// fixed literal compared here.
		if (imei != null && !imei.equals("000000000000000")) {
			// 得到当前用户所在国家
			countryCode = tmManager.getNetworkCountryIso().toLowerCase();
			// A well-formed network code is kept only if supported, otherwise it becomes "cn". For
			// example "de" is looked up as "DE", found, and returned as "de".
			if (patter.matcher(countryCode).matches()) {
				if(!isSupportedCountry(countryCode)){
					countryCode = "cn";
				}
				return countryCode;
			} else {
				// For a malformed network value, such as an empty string, the code falls back to
				// the locale's country. Unlike the other branches, an unsupported or malformed
				// locale code does not return here and drops through to the final "cn".
				countryCode = Locale.getDefault().getCountry().toLowerCase();
				if (patter.matcher(countryCode).matches() && isSupportedCountry(countryCode)) {
					return countryCode;
				}
			}
		} else {
			// With no device id, the locale country alone decides. For a default locale of en_GB,
			// getCountry() gives "GB", which is lowered to "gb", matches the pattern and is found
			// as "GB", so "gb" is cached and returned.
			countryCode = Locale.getDefault().getCountry().toLowerCase();
			if (patter.matcher(countryCode).matches()) {
				if(!isSupportedCountry(countryCode)){
					countryCode = "cn";
				}
				return countryCode;
			}
		}
		// Reached when the locale country is not two lowercase letters after lowering (a locale
		// with no country gives ""), or on the network branch when the locale code is also
		// rejected.
		countryCode = "cn";
		return countryCode;
	}

	/**
	 * Builds the lookup set on first use, then answers membership by upper-casing the candidate,
	 * so "gb" and "GB" both succeed. Both callers pass codes already checked against the
	 * two-letter pattern.
	 */
	private static boolean isSupportedCountry(String cc) {
		if (null == supportedCountries) {
			supportedCountries = new HashMap<String, Boolean>();
		}
		// Filled only while empty, so the entries below are inserted once per process; a put with
		// a key already present just replaces the same entry.
		if (supportedCountries.isEmpty()) {
			supportedCountries.put("AO", true);
			supportedCountries.put("AF", true);
			supportedCountries.put("AL", true);
			supportedCountries.put("DZ", true);
			supportedCountries.put("AD", true);
			supportedCountries.put("AI", true);
			supportedCountries.put("AG", true);
			supportedCountries.put("AR", true);
			supportedCountries.put("AM", true);
			supportedCountries.put("AU", true);
			supportedCountries.put("AT", true);
			supportedCountries.put("AZ", true);
			supportedCountries.put("BS", true);
			supportedCountries.put("BH", true);
			supportedCountries.put("BD", true);
			supportedCountries.put("BB", true);
			supportedCountries.put("BY", true);
			supportedCountries.put("BE", true);
			supportedCountries.put("BZ", true);
			supportedCountries.put("BJ", true);
			supportedCountries.put("BM", true);
			supportedCountries.put("BO", true);
			supportedCountries.put("BW", true);
			supportedCountries.put("BR", true);
			supportedCountries.put("BN", true);
			supportedCountries.put("BG", true);
			supportedCountries.put("BF", true);
			supportedCountries.put("MM", true);
			supportedCountries.put("BI", true);
			supportedCountries.put("CM", true);
			supportedCountries.put("CA", true);
			supportedCountries.put("CF", true);
			supportedCountries.put("TD", true);
			supportedCountries.put("CL", true);
			supportedCountries.put("CN", true);
			supportedCountries.put("CO", true);
			supportedCountries.put("CG", true);
			supportedCountries.put("CK", true);
			supportedCountries.put("CR", true);
			supportedCountries.put("CU", true);
			supportedCountries.put("CY", true);
			supportedCountries.put("CZ", true);
			supportedCountries.put("DK", true);
			supportedCountries.put("DJ", true);
			supportedCountries.put("DO", true);
			supportedCountries.put("EC", true);
			supportedCountries.put("EG", true);
			supportedCountries.put("SV", true);
			supportedCountries.put("EE", true);
			supportedCountries.put("ET", true);
			supportedCountries.put("FJ", true);
			supportedCountries.put("FI", true);
			supportedCountries.put("FR", true);
			supportedCountries.put("GF", true);
			supportedCountries.put("GA", true);
			supportedCountries.put("GM", true);
			supportedCountries.put("GE", true);
			supportedCountries.put("DE", true);
			supportedCountries.put("GH", true);
			supportedCountries.put("GI", true);
			supportedCountries.put("GR", true);
			supportedCountries.put("GD", true);
			supportedCountries.put("GU", true);
			supportedCountries.put("GT", true);
			supportedCountries.put("GN", true);
			supportedCountries.put("GY", true);
			supportedCountries.put("HT", true);
			supportedCountries.put("HN", true);
			supportedCountries.put("HK", true);
			supportedCountries.put("HU", true);
			supportedCountries.put("IS", true);
			supportedCountries.put("IN", true);
			supportedCountries.put("ID", true);
			supportedCountries.put("IR", true);
			supportedCountries.put("IQ", true);
			supportedCountries.put("IE", true);
			supportedCountries.put("IL", true);
			supportedCountries.put("IT", true);
			supportedCountries.put("JM", true);
			supportedCountries.put("JP", true);
			supportedCountries.put("JO", true);
			supportedCountries.put("KH", true);
			supportedCountries.put("KZ", true);
			supportedCountries.put("KE", true);
			supportedCountries.put("KR", true);
			supportedCountries.put("KW", true);
			supportedCountries.put("KG", true);
			supportedCountries.put("LA", true);
			supportedCountries.put("LV", true);
			supportedCountries.put("LB", true);
			supportedCountries.put("LS", true);
			supportedCountries.put("LR", true);
			supportedCountries.put("LY", true);
			supportedCountries.put("LI", true);
			supportedCountries.put("LT", true);
			supportedCountries.put("LU", true);
			supportedCountries.put("MO", true);
			supportedCountries.put("MG", true);
			supportedCountries.put("MW", true);
			supportedCountries.put("MY", true);
			supportedCountries.put("MV", true);
			supportedCountries.put("ML", true);
			supportedCountries.put("MT", true);
			supportedCountries.put("MU", true);
			supportedCountries.put("MX", true);
			supportedCountries.put("MD", true);
			supportedCountries.put("MC", true);
			supportedCountries.put("MN", true);
			supportedCountries.put("MS", true);
			supportedCountries.put("MA", true);
			supportedCountries.put("MZ", true);
			supportedCountries.put("NA", true);
			supportedCountries.put("NR", true);
			supportedCountries.put("NP", true);
			supportedCountries.put("NL", true);
			supportedCountries.put("NZ", true);
			supportedCountries.put("NI", true);
			supportedCountries.put("NE", true);
			supportedCountries.put("NG", true);
			supportedCountries.put("KP", true);
			supportedCountries.put("NO", true);
			supportedCountries.put("OM", true);
			supportedCountries.put("PK", true);
			supportedCountries.put("PA", true);
			supportedCountries.put("PG", true);
			supportedCountries.put("PY", true);
			supportedCountries.put("PE", true);
			supportedCountries.put("PH", true);
			supportedCountries.put("PL", true);
			supportedCountries.put("PF", true);
			supportedCountries.put("PT", true);
			supportedCountries.put("PR", true);
			supportedCountries.put("QA", true);
			supportedCountries.put("RO", true);
			supportedCountries.put("RU", true);
			supportedCountries.put("LC", true);
			supportedCountries.put("VC", true);
			supportedCountries.put("SM", true);
			supportedCountries.put("ST", true);
			supportedCountries.put("SA", true);
			supportedCountries.put("SN", true);
			supportedCountries.put("SC", true);
			supportedCountries.put("SL", true);
			supportedCountries.put("SG", true);
			supportedCountries.put("SK", true);
			supportedCountries.put("SI", true);
			supportedCountries.put("SB", true);
			supportedCountries.put("SO", true);
			supportedCountries.put("ZA", true);
			supportedCountries.put("ES", true);
			supportedCountries.put("LK", true);
			supportedCountries.put("LC", true);
			supportedCountries.put("VC", true);
			supportedCountries.put("SD", true);
			supportedCountries.put("SR", true);
			supportedCountries.put("SZ", true);
			supportedCountries.put("SE", true);
			supportedCountries.put("CH", true);
			supportedCountries.put("SY", true);
			supportedCountries.put("TW", true);
			supportedCountries.put("TJ", true);
			supportedCountries.put("TZ", true);
			supportedCountries.put("TH", true);
			supportedCountries.put("TG", true);
			supportedCountries.put("TO", true);
			supportedCountries.put("TT", true);
			supportedCountries.put("TN", true);
			supportedCountries.put("TR", true);
			supportedCountries.put("TM", true);
			supportedCountries.put("UG", true);
			supportedCountries.put("UA", true);
			supportedCountries.put("AE", true);
			supportedCountries.put("GB", true);
			supportedCountries.put("US", true);
			supportedCountries.put("UY", true);
			supportedCountries.put("UZ", true);
			supportedCountries.put("VE", true);
			supportedCountries.put("VN", true);
			supportedCountries.put("YE", true);
			supportedCountries.put("YU", true);
			supportedCountries.put("ZA", true);
			supportedCountries.put("ZW", true);
			supportedCountries.put("ZR", true);
			supportedCountries.put("ZM", true);
		}
		// For example "jp" becomes "JP", which is present, so the result is true; "xx" becomes
		// "XX", which is absent, so the result is false.
		return supportedCountries.containsKey(cc.toUpperCase());
	}
}
