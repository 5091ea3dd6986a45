/*
 * Builds ad network adapters by reflection from a ration's type and the current ad type. It also
 * parses the mediation config JSON into Extra and Ration objects, and offers helpers for device
 * identifiers, AES hex encryption, random ids, banner transition animations and opening URLs.
 * createAdapter and createNativeAdapter look up platform info by the ration's base type and pick
 * an SDK, API, S2S or listener-supplied custom class name according to the platform's type code.
 * newAdapter and newNativeAdapter then instantiate that class and return null on reflection
 * failure. parseConfig drives parseExtra and parseRations; the offset S2S types that parseRations
 * keeps are the ones createAdapter later strips and restores. The static viewerPackage is shared
 * by openInBrowser and launchWithCandidates, while createAnimation is the one instance method and
 * keeps its last result in currentAnimation.
 */
package com.solrelia.module.lib.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.solrelia.module.lib.anim.FlipAnimation;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.adsmogoconfigsource.LibConfigData;
import com.solrelia.module.lib.controller.listener.LibListener;
import com.solrelia.module.lib.interstitial.LibConfigInterface;
import com.solrelia.module.lib.interstitial.LibInterstitial;
import com.solrelia.module.lib.interstitial.LibInterstitialListener;
import com.solrelia.module.lib.model.AdPlatformInfo;
import com.solrelia.module.lib.model.obj.Extra;
import com.solrelia.module.lib.model.obj.Ration;
import com.solrelia.module.lib.natives.adapters.LibNativeAdapter;
import com.solrelia.module.lib.natives.listener.LibNativeListener;
import com.solrelia.module.lib.natives.model.PlatformInfo;
import android.util.Base64;
import com.solrelia.module.lib.util.L;
import com.solrelia.module.lib.util.LibScreenCalc;
import com.solrelia.module.lib.util.LibUtilTool;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告助手类
 */
public class AdHelper {

	/**
	 * Package that last opened a URL in launchWithCandidates; openInBrowser tries it first when it
	 * is non-blank and candidates were given. It is static, so every caller in the process shares
	 * it.
	 */
	public static String viewerPackage;
	/**
	 * Last animation built by createAnimation; every call overwrites it and returns the new value.
	 */
	private Animation currentAnimation;

	/**
	 * 根据平台信息和广告类型创建对应的广告适配器
	 */
	public static LibAdapter createAdapter(LibConfigInterface libConfigInterface, Ration ration, boolean isS2s) {
		Class classes = null;
		// Types from 1000 to 1499 mark server-to-server rations and are shifted down to the base
		// network type for the lookup, e.g. 1018 becomes 18. The ration is changed in place, and
		// the S2S branches below add the 1000 back before building their adapter.
		if (ration.type >= 1000 && ration.type < 1500) {
			ration.type = ration.type - 1000;
		}
		AdPlatformInfo libPlatformInfo = LibUtilTool.getPlatformInfo(ration.type);
		// With no platform info for the base type, only an S2S-flagged ration can still be served:
		// it gets the generic S2S adapter on the banner path, or the generic interstitial adapter
		// when the ad type is 128. Any other ad type returns null.
		if (libPlatformInfo == null) {
			if (ration.isS2s) {
				// Restoring the offset means the adapter is built with the original server-side
				// type, e.g. 18 goes back to 1018.
				ration.type = ration.type + 1000;
				LibAdapter result = null;
				if (isS2s) {
					result = newAdapter("com.solrelia.module.lib.adp.adapters.LibS2sAdapter", libConfigInterface, ration);
				} else {
					if (libConfigInterface.getLibConfigCenter().getAdType() == 128) {
						result = newAdapter("com.solrelia.module.lib.adp.adapters.LibItlAdapter", libConfigInterface, ration);
					}
				}
				// setS2s is only applied when reflection produced an instance, since newAdapter
				// returns null on failure.
				if (result != null) {
					result.setS2s(true);
				}
				return result;
			} else {
				return unsupportedAdapter(ration);
			}
		}

		// isS2s selects the banner columns of the platform info. Otherwise the config centre's ad
		// type picks the columns: 32 for splash, 8 for video, 128 for interstitial, and anything
		// else the interstitial columns without S2S handling.
		if (isS2s) {
			// bannerType 0 is SDK only: the SDK adapter class must load. If it does not, an
			// S2S-flagged ration falls back to the S2S adapter and any other ration is rejected.
			if (libPlatformInfo.bannerType == 0) {
				try {
					// Class.forName throws ClassNotFoundException when the class is absent, so
					// each fallback for a missing SDK adapter runs in the catch block.
					classes = Class.forName(libPlatformInfo.bannerSdkAdapter);
					if (classes == null) {
						L.i("MediaLib", "getNetworkAdapter classes == null");
						return unsupportedAdapter(ration);
					} else {
						L.i("MediaLib", "getNetworkAdapter classes != null");
						return newAdapter(libPlatformInfo.bannerSdkAdapter, libConfigInterface, ration);
					}
				} catch (Exception e) {
					if (ration.isS2s) {
						// The offset is re-added before building the S2S adapter, so the adapter
						// carries the server-side type.
						ration.type = ration.type + 1000;
						LibAdapter result = newAdapter(libPlatformInfo.bannerS2sAdapter, libConfigInterface, ration);
						if (result != null) {
							result.setS2s(true);
						}
						return result;
					} else {
						return unsupportedAdapter(ration);
					}
				}
			} else if (libPlatformInfo.bannerType == 2) {
				try {
					classes = Class.forName(libPlatformInfo.bannerSdkAdapter);
					if (classes == null) {
						return newAdapter(libPlatformInfo.bannerApiAdapter, libConfigInterface, ration);
					} else {
						return newAdapter(libPlatformInfo.bannerSdkAdapter, libConfigInterface, ration);
					}
				} catch (Exception e) {
					if (ration.isS2s) {
						ration.type = ration.type + 1000;
						LibAdapter result = newAdapter(libPlatformInfo.bannerS2sAdapter, libConfigInterface, ration);
						if (result != null) {
							result.setS2s(true);
						}
						return result;
					} else {
						// The API adapter is still refused for the type 18 and 33 cases that
						// isRationSupported rejects.
						if (isRationSupported(libConfigInterface, ration)) {
							return newAdapter(libPlatformInfo.bannerApiAdapter, libConfigInterface, ration);
						} else {
							return unsupportedAdapter(ration);
						}
					}
				}
			} else if (libPlatformInfo.bannerType == 1) {
				if (ration.isS2s) {
					ration.type = ration.type + 1000;
					LibAdapter result = newAdapter(libPlatformInfo.bannerS2sAdapter, libConfigInterface, ration);
					if (result != null) {
						result.setS2s(true);
					}
					return result;
				} else {
					return newAdapter(libPlatformInfo.bannerApiAdapter, libConfigInterface, ration);
				}
			} else if (libPlatformInfo.bannerType == 3) {
				// bannerType 3 delegates to a custom-event class from the host's LibListener; the
				// cast requires libConfigInterface to be a LibLayout on this path.
				LibListener listener = ((LibLayout) libConfigInterface).getLibListener();
				if (listener == null) {
					return unsupportedAdapter(ration);
				}
				LibCustomEventPlatformEnum libCustomEventPlatformEnum = null;
				// Only types 81, 82 and 83 map to the three custom-event slots; any other type
				// leaves the enum null and the ration unsupported.
				switch (ration.type) {

					case 81:
						libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_1;
						break;
					case 82:
						libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_2;
						break;
					case 83:
						libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_3;
						break;
				}
				if (libCustomEventPlatformEnum == null) {
					return unsupportedAdapter(ration);
				}
				// The returned class needs a public (LibConfigInterface, Ration) constructor for
				// newAdapter to build it. An exception raised while naming it, such as from a null
				// class, is caught and reported as unsupported.
				Class customEvemtPlatformClass = listener.getCustomEvemtPlatformAdapterClass(libCustomEventPlatformEnum);
				try {
					return newAdapter(customEvemtPlatformClass.getName(), libConfigInterface, ration);
				} catch (Exception e) {
					L.w("MediaLib", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
					return unsupportedAdapter(ration);
				}
			} else {
				return unsupportedAdapter(ration);
			}
		}


		// Ad type 32 uses the splash columns. Unlike the banner path there is no S2S fallback, so
		// a missing SDK class in type 0 gives null.
		if (libConfigInterface.getLibConfigCenter().getAdType() == 32) {
			if (libPlatformInfo.splashType == 0) {
				try {
					classes = Class.forName(libPlatformInfo.splashSdkAdapter);
					if (classes == null) {
						L.i("MediaLib", "getNetworkAdapter classes == null");
						return unsupportedAdapter(ration);
					} else {
						L.i("MediaLib", "getNetworkAdapter classes != null");
						return newAdapter(libPlatformInfo.splashSdkAdapter, libConfigInterface, ration);
					}
				} catch (Exception e) {
					return unsupportedAdapter(ration);
				}
			} else if (libPlatformInfo.splashType == 2) {
				try {
					classes = Class.forName(libPlatformInfo.splashSdkAdapter);
					if (classes == null) {
						return newAdapter(libPlatformInfo.splashApiAdapter, libConfigInterface, ration);
					} else {
						return newAdapter(libPlatformInfo.splashSdkAdapter, libConfigInterface, ration);
					}
				} catch (Exception e) {
					// Splash type 2 falls back to the API adapter only when isRationSupported
					// agrees.
					if (isRationSupported(libConfigInterface, ration)) {
						return newAdapter(libPlatformInfo.splashApiAdapter, libConfigInterface, ration);
					} else {
						return unsupportedAdapter(ration);
					}
				}
			} else if (libPlatformInfo.splashType == 1) {
				return newAdapter(libPlatformInfo.splashApiAdapter, libConfigInterface, ration);
			} else {
				return unsupportedAdapter(ration);
			}
		} else if (libConfigInterface.getLibConfigCenter().getAdType() == 8) {
			// Ad type 8 uses the video columns. Whichever class is chosen, setSupportLoad(false)
			// is applied when videoFlag is 0 and an instance was built.
			if (libPlatformInfo.videoType == 0) {
				try {
					classes = Class.forName(libPlatformInfo.videoSdkAdapter);
					if (classes == null) {
						L.i("MediaLib", "getNetworkAdapter classes == null");
						return unsupportedAdapter(ration);
					} else {
						L.i("MediaLib", "getNetworkAdapter classes != null");
						LibAdapter libAdapter = newAdapter(libPlatformInfo.videoSdkAdapter, libConfigInterface, ration);
						if (libAdapter != null && libPlatformInfo.videoFlag == 0) {
							libAdapter.setSupportLoad(false);
						}
						return libAdapter;
					}
				} catch (Exception e) {
					return unsupportedAdapter(ration);
				}
			} else if (libPlatformInfo.videoType == 2) {
				try {
					classes = Class.forName(libPlatformInfo.videoSdkAdapter);
					if (classes == null) {
						LibAdapter libAdapter = newAdapter(libPlatformInfo.videoApiAdapter, libConfigInterface, ration);
						if (libAdapter != null && libPlatformInfo.videoFlag == 0) {
							libAdapter.setSupportLoad(false);
						}
						return libAdapter;

					} else {
						LibAdapter libAdapter = newAdapter(libPlatformInfo.videoSdkAdapter, libConfigInterface, ration);
						if (libAdapter != null && libPlatformInfo.videoFlag == 0) {
							libAdapter.setSupportLoad(false);
						}
						return libAdapter;
					}
				} catch (Exception e) {
					if (isRationSupported(libConfigInterface, ration)) {
						LibAdapter libAdapter = newAdapter(libPlatformInfo.videoApiAdapter, libConfigInterface, ration);
						if (libAdapter != null && libPlatformInfo.videoFlag == 0) {
							libAdapter.setSupportLoad(false);
						}
						return libAdapter;

					} else {
						return unsupportedAdapter(ration);
					}
				}
			} else if (libPlatformInfo.videoType == 1) {
				LibAdapter libAdapter = newAdapter(libPlatformInfo.videoApiAdapter, libConfigInterface, ration);
				if (libAdapter != null && libPlatformInfo.videoFlag == 0) {
					libAdapter.setSupportLoad(false);
				}
				return libAdapter;
			} else {
				return unsupportedAdapter(ration);
			}

		} else if (libConfigInterface.getLibConfigCenter().getAdType() == 128) {
			// Ad type 128 uses the interstitial columns and is the only non-banner path with an
			// S2S fallback. interstitialFlag 0 turns off load support on SDK, API and S2S adapters
			// alike.
			if (libPlatformInfo.interstitialType == 0) {
				try {
					classes = Class.forName(libPlatformInfo.interstitialSdkAdapter);
					if (classes == null) {
						L.i("MediaLib", "getNetworkAdapter classes == null");
						return unsupportedAdapter(ration);
					} else {
						L.i("MediaLib", "getNetworkAdapter classes != null");
						LibAdapter libAdapter = newAdapter(libPlatformInfo.interstitialSdkAdapter, libConfigInterface, ration);
						if (libAdapter != null && libPlatformInfo.interstitialFlag == 0) {
							libAdapter.setSupportLoad(false);
						}
						return libAdapter;
					}
				} catch (Exception e) {
					if (ration.isS2s) {
						// As on the banner path, the offset is restored first; setS2s and the load
						// flag are then applied only if an instance exists.
						ration.type = ration.type + 1000;
						LibAdapter libAdapter = newAdapter(libPlatformInfo.interstitialS2sAdapter, libConfigInterface, ration);
						if (libAdapter != null) {
							libAdapter.setS2s(true);
							if (libPlatformInfo.interstitialFlag == 0) {
								libAdapter.setSupportLoad(false);
							}
						}
						return libAdapter;
					} else {
						return unsupportedAdapter(ration);
					}
				}
			} else if (libPlatformInfo.interstitialType == 2) {
				try {
					classes = Class.forName(libPlatformInfo.interstitialSdkAdapter);
					if (classes == null) {
						LibAdapter libAdapter = newAdapter(libPlatformInfo.interstitialApiAdapter, libConfigInterface, ration);
						if (libAdapter != null && libPlatformInfo.interstitialFlag == 0) {
							libAdapter.setSupportLoad(false);
						}
						return libAdapter;
					} else {
						LibAdapter libAdapter = newAdapter(libPlatformInfo.interstitialSdkAdapter, libConfigInterface, ration);
						if (libAdapter != null && libPlatformInfo.interstitialFlag == 0) {
							libAdapter.setSupportLoad(false);
						}
						return libAdapter;
					}
				} catch (Exception e) {
					if (ration.isS2s) {
						ration.type = ration.type + 1000;
						LibAdapter libAdapter = newAdapter(libPlatformInfo.interstitialS2sAdapter, libConfigInterface, ration);
						if (libAdapter != null) {
							libAdapter.setS2s(true);
							if (libPlatformInfo.interstitialFlag == 0) {
								libAdapter.setSupportLoad(false);
							}
						}
						return libAdapter;
					} else {
						if (isRationSupported(libConfigInterface, ration)) {
							LibAdapter libAdapter = newAdapter(libPlatformInfo.interstitialApiAdapter, libConfigInterface, ration);
							if (libAdapter != null && libPlatformInfo.interstitialFlag == 0) {
								libAdapter.setSupportLoad(false);
							}
							return libAdapter;
						} else {
							return unsupportedAdapter(ration);
						}
					}

				}
			} else if (libPlatformInfo.interstitialType == 1) {
				// interstitialType 1 is API only, unless the ration is S2S, in which case the S2S
				// adapter is used instead.
				if (ration.isS2s) {
					ration.type = ration.type + 1000;
					LibAdapter libAdapter = newAdapter(libPlatformInfo.interstitialS2sAdapter, libConfigInterface, ration);
					if (libAdapter != null) {
						libAdapter.setS2s(true);
						if (libPlatformInfo.interstitialFlag == 0) {
							libAdapter.setSupportLoad(false);
						}
					}
					return libAdapter;
				} else {
					LibAdapter libAdapter = newAdapter(libPlatformInfo.interstitialApiAdapter, libConfigInterface, ration);
					if (libAdapter != null && libPlatformInfo.interstitialFlag == 0) {
						libAdapter.setSupportLoad(false);
					}
					return libAdapter;
				}

			} else if (libPlatformInfo.interstitialType == 3) {
				// Interstitial custom events come from LibInterstitialListener, so
				// libConfigInterface must be a LibInterstitial here.
				LibInterstitialListener listener = ((LibInterstitial) libConfigInterface).getLibInterstitialListener();
				if (listener == null) {
					return unsupportedAdapter(ration);
				}
				LibCustomEventPlatformEnum libCustomEventPlatformEnum = null;
				switch (ration.type) {

					case 81:
						libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_1;
						break;
					case 82:
						libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_2;
						break;
					case 83:
						libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_3;
						break;
				}
				if (libCustomEventPlatformEnum == null) {
					return unsupportedAdapter(ration);
				}
				Class customEvemtPlatformClass = listener.getCustomEvemtPlatformAdapterClass(libCustomEventPlatformEnum);
				try {
					return newAdapter(customEvemtPlatformClass.getName(), libConfigInterface, ration);
				} catch (Exception e) {
					L.w("MediaLib", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
					return unsupportedAdapter(ration);
				}
			} else {
				return unsupportedAdapter(ration);
			}
		} else {
			// Every other ad type reuses the interstitial columns but without S2S fallback or
			// load-flag handling.
			if (libPlatformInfo.interstitialType == 0) {
				try {
					classes = Class.forName(libPlatformInfo.interstitialSdkAdapter);
					if (classes == null) {
						L.i("MediaLib", "getNetworkAdapter classes == null");
						return unsupportedAdapter(ration);
					} else {
						L.i("MediaLib", "getNetworkAdapter classes != null");
						return newAdapter(libPlatformInfo.interstitialSdkAdapter, libConfigInterface, ration);
					}
				} catch (Exception e) {
					return unsupportedAdapter(ration);
				}
			} else if (libPlatformInfo.interstitialType == 2) {
				try {
					classes = Class.forName(libPlatformInfo.interstitialSdkAdapter);
					if (classes == null) {
						return newAdapter(libPlatformInfo.interstitialApiAdapter, libConfigInterface, ration);
					} else {
						return newAdapter(libPlatformInfo.interstitialSdkAdapter, libConfigInterface, ration);
					}
				} catch (Exception e) {
					if (isRationSupported(libConfigInterface, ration)) {
						return newAdapter(libPlatformInfo.interstitialApiAdapter, libConfigInterface, ration);
					} else {
						return unsupportedAdapter(ration);
					}
				}
			} else if (libPlatformInfo.interstitialType == 1) {
				return newAdapter(libPlatformInfo.interstitialApiAdapter, libConfigInterface, ration);
			} else {
				return unsupportedAdapter(ration);
			}
		}
	}

	/**
	 * Decides whether the API adapter may stand in for a missing SDK adapter. Type 18 is refused
	 * for ad type 128. Type 33 is refused whenever the ration has a name, and for ad type 128 when
	 * it has none. Every other type is allowed.
	 */
	private static boolean isRationSupported(LibConfigInterface libConfigInterface, Ration ration) {
		switch (ration.type) {
			case 18:
				if (libConfigInterface.getLibConfigCenter().getAdType() == 128) {
					L.w("MediaLib", ration.type + " api not support full screen AD");
					return false;
				}
				break;
			case 33:
				if (TextUtils.isEmpty(ration.name)) {
					if (libConfigInterface.getLibConfigCenter().getAdType() == 128) {
						L.w("MediaLib", ration.type + " api not support full screen AD");
						return false;
					}
				} else {
					return false;
				}
				break;
		}
		return true;
	}

	/**
	 * 通过反射以 (LibConfigInterface, Ration) 构造适配器，失败时返回 null
	 */
	private static LibAdapter newAdapter(String name, LibConfigInterface libConfigInterface, Ration ration) {
		LibAdapter adapter = null;
		try {
			Class<?> libClass = Class.forName(name);
			// getConstructor only finds a public constructor taking exactly (LibConfigInterface,
			// Ration).
			Constructor<?> con = libClass.getConstructor(new Class[]{LibConfigInterface.class, Ration.class});
			// A constructor that throws arrives as InvocationTargetException and, like the other
			// listed reflection failures, leaves adapter null.
			adapter = (LibAdapter) con.newInstance(new Object[]{libConfigInterface, ration});
		} catch (ClassNotFoundException | SecurityException | NoSuchMethodException | InvocationTargetException
				| IllegalAccessException | InstantiationException e) {
			// 无法创建时返回 null
		}
		return adapter;
	}

	/**
	 * Logs the rejected type and returns null, the value each unsupported branch hands back.
	 */
	private static LibAdapter unsupportedAdapter(Ration ration) {
		L.w("MediaLib", "Unsupported ration type: " + ration.type);
		return null;
	}

	/**
	 * 解析配置 JSON 为 LibConfigData
	 *
	 * @param json        配置 JSON
	 * @param countryCode 国家代码
	 */
	public static LibConfigData parseConfig(String json, String countryCode) {
		LibConfigData result = new LibConfigData();
		Extra extra = null;
		ArrayList<Ration> rations = null;
		// Empty json or countryCode returns null at once without parsing.
		if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(countryCode)) {
			try {
				L.d_developer("MediaLib", "parseJson is :" + json + " \n countryCode is :" + countryCode);
				JSONObject jsonObject = new JSONObject(json);
				try {
					// The short key "app" is tried first and the long key "extra" second. A
					// missing "app" throws into the inner catch; a missing "extra" escapes to the
					// outer catch and leaves extra null.
					extra = parseExtra(jsonObject.getJSONObject("app"));
				} catch (Exception e) {
					extra = parseExtra(jsonObject.getJSONObject("extra"));
				}

				try {
					// Rations follow the same short/long scheme, "rts" then "rations"; if both are
					// missing, rations stays null.
					rations = parseRations(jsonObject.getJSONArray("rts"));
				} catch (Exception e) {
					rations = parseRations(jsonObject.getJSONArray("rations"));
				}

			} catch (JSONException e) {
				L.e("MediaLib", "Unable to parse response from JSON. This may or may not be fatal.", e);

			} catch (NullPointerException e) {
				L.e("MediaLib", "Unable to parse response from JSON. This may or may not be fatal.", e);
			}
			// Both parts must have parsed, otherwise the caller gets null rather than a
			// half-filled config.
			if (extra != null && rations != null && countryCode != null) {
				result.setExtra(extra);
				result.setRations(rations);
				result.setCn(countryCode);
				return result;
			} else {
				return null;
			}

		} else {
			L.i("MediaLib", "parseConfigurationString json or countryCode is null");
			return null;
		}


	}

	/**
	 * 解析额外的信息节点
	 *
	 * @param objectPlatformExtra 额外的信息节点
	 * @Title: parseExtra
	 */
	public static Extra parseExtra(JSONObject objectPlatformExtra) {
		// Each field is read in its own try, so a missing or mistyped key only resets that field
		// to its default. Short keys come before long ones, e.g. "t" then "transition", defaulting
		// to 6. A null node makes every read throw, giving an Extra holding only defaults rather
		// than null.
		Extra extra = new Extra();
		try {
			try {
				// insc falls back to key "c", the same key cycleTime reads first, and then to 30.
				extra.insc = objectPlatformExtra.getInt("insc");
			} catch (Exception e) {
				try {
					extra.insc = objectPlatformExtra.getInt("c");
				} catch (Exception e1) {
					extra.insc = 30;
				}
			}
			try {
				extra.transitionResult = objectPlatformExtra.getInt("tr");
			} catch (Exception e) {
				extra.transitionResult = 0;
			}
			try {
				extra.ib = objectPlatformExtra.getInt("ib");
			} catch (Exception e) {
				extra.ib = 1;
			}
			try {
				// ach is given in seconds and stored in milliseconds, e.g. 5 becomes 5000; when it
				// is missing the value is 0.
				extra.ach = objectPlatformExtra.getInt("ach") * 1000;
			} catch (Exception e) {
				L.w("MediaLib", "No ach node");
				extra.ach = 0;
			}
			try {
				extra.cn = objectPlatformExtra.getInt("cn");
			} catch (Exception e) {
				extra.cn = 1;
			}
			try {
				extra.ias = objectPlatformExtra.getInt("ias");
			} catch (Exception e) {
				extra.ias = 1;
			}
			try {
				extra.addownload = objectPlatformExtra.getInt("addl");
			} catch (Exception e) {
				extra.addownload = 0;
			}
			try {
				// Each entry is cast to String; a non-string entry throws, ending the loop but
				// keeping the URLs already added.
				JSONArray jsone = objectPlatformExtra.getJSONArray("jsurl");
				for (int i = 0; i < jsone.length(); i++) {
					extra.js_url.add((String) jsone.get(i));
				}
			} catch (Exception e) {
				L.w("MediaLib", "jsurl");
			}
			try {
				extra.cycleTime = objectPlatformExtra.getInt("c");
			} catch (Exception e) {
				try {
					extra.cycleTime = objectPlatformExtra.getInt("cycle_time");
				} catch (Exception e1) {
					extra.cycleTime = 30;
				}
			}
			try {
				extra.bai = objectPlatformExtra.getInt("bai");
			} catch (Exception e) {
				extra.bai = 1;
			}
			try {
				extra.locationOn = objectPlatformExtra.getInt("l");
			} catch (Exception e) {
				try {
					extra.locationOn = objectPlatformExtra.getInt("location_on");
				} catch (Exception e1) {
					extra.locationOn = 1;
				}
			}
			try {
				extra.transition = objectPlatformExtra.getInt("t");
			} catch (Exception e) {
				try {
					extra.transition = objectPlatformExtra.getInt("transition");
				} catch (Exception e1) {
					extra.transition = 6;
				}
			}
			try {
				extra.improveClick = objectPlatformExtra.getInt("clk");
			} catch (Exception e) {
				try {
					extra.improveClick = objectPlatformExtra.getInt("improve_click");
				} catch (Exception e1) {
					extra.improveClick = 1;
				}
			}
			try {
				extra.closeAdOn = objectPlatformExtra.getInt("clo");
			} catch (Exception e) {
				try {
					extra.closeAdOn = objectPlatformExtra.getInt("closead_on");
				} catch (Exception e1) {
					extra.closeAdOn = 0;
				}
			}
			try {
				extra.adFirst = objectPlatformExtra.getInt("adf");
			} catch (Exception e) {
				extra.adFirst = 0;
			}
			try {
				extra.timestamp = objectPlatformExtra.getString("ts");
			} catch (Exception e) {
				try {
					extra.timestamp = objectPlatformExtra.getString("timestamp");
				} catch (Exception e1) {
					extra.timestamp = "";
				}
			}
			try {
				// An empty "ver" gives -1 directly. A non-numeric one makes Integer.valueOf throw,
				// so the "version" key is tried next, and -1 is the last fallback.
				if (TextUtils.isEmpty(objectPlatformExtra.getString("ver")))
					extra.version = -1;
				else
					extra.version = Integer.valueOf(objectPlatformExtra.getString("ver"));
			} catch (Exception e) {
				try {
					if (TextUtils.isEmpty(objectPlatformExtra.getString("version"))) {
						extra.version = -1;
					} else {
						extra.version = Integer.valueOf(objectPlatformExtra.getString("version"));
					}
				} catch (Exception e1) {
					extra.version = -1;
				}
			}

			try {
				// SDKversion follows the same pattern with keys "sdk" then "sdkver", defaulting to
				// 0.
				if (TextUtils.isEmpty(objectPlatformExtra.getString("sdk"))) {
					extra.SDKversion = 0;
				} else {
					extra.SDKversion = Integer.valueOf(objectPlatformExtra.getString("sdk"));
				}
			} catch (Exception e) {
				try {
					if (TextUtils.isEmpty(objectPlatformExtra.getString("sdkver"))) {
						extra.SDKversion = 0;
					} else {
						extra.SDKversion = Integer.valueOf(objectPlatformExtra.getString("sdkver"));
					}
				} catch (Exception e1) {
					extra.SDKversion = 0;
				}
			}
			try {
				extra.packageName = objectPlatformExtra.getString("pk");
			} catch (Exception e) {
				try {
					extra.packageName = objectPlatformExtra.getString("package");
				} catch (Exception e1) {
					extra.packageName = "";
				}
			}
			try {
				// A ready hex string under "bc" wins. Otherwise "background_color_rgb" is a string
				// holding a JSON object, e.g. {"red":255,"green":0,"blue":16} gives FF0010. Any
				// failure leaves 000000.
				extra.bgColor = objectPlatformExtra.getString("bc");
			} catch (Exception e2) {
				try {
					String rgb = objectPlatformExtra.getString("background_color_rgb");
					JSONObject jsonObjectbcc = new JSONObject(rgb);
					int red = jsonObjectbcc.getInt("red");
					int green = jsonObjectbcc.getInt("green");
					int blue = jsonObjectbcc.getInt("blue");
					extra.bgColor = rgbToHex(red, green, blue);
					L.i("MediaLib", "background_color is :" + extra.bgColor);
				} catch (Exception e) {
					extra.bgColor = "000000";
				}
			}
			try {
				// Text colour works like bgColor with keys "tc" and "text_color_rgb", defaulting
				// to FFFFFF.
				extra.textColor = objectPlatformExtra.getString("tc");
			} catch (Exception e1) {
				try {
					String rgb = objectPlatformExtra.getString("text_color_rgb");
					JSONObject jsonObjecttc = new JSONObject(rgb);
					int red = jsonObjecttc.getInt("red");
					int green = jsonObjecttc.getInt("green");
					int blue = jsonObjecttc.getInt("blue");
					extra.textColor = rgbToHex(red, green, blue);
					L.i("MediaLib", "text_color is :" + extra.textColor);
				} catch (Exception e) {
					extra.textColor = "FFFFFF";
				}
			}

			try {
				// Any non-zero cl enables it, and a missing key also enables it.
				int cl = objectPlatformExtra.getInt("cl");
				if (cl == 0) {
					extra.cl = false;
				} else {
					extra.cl = true;
				}
			} catch (Exception e1) {
				extra.cl = true;
			}
			try {
				extra.br = objectPlatformExtra.getString("br");
			} catch (Exception e1) {
				extra.br = "";
			}
		} catch (Exception e) {
			L.e("MediaLib", "Exception in parsing config.extra JSON. This may or may not be fatal.", e);
		}

		return extra;
	}

	/**
	 * 解析接口列表
	 *
	 * @param arrayRations json中的接口列表
	 * @Title: parseRations
	 */
	public static ArrayList<Ration> parseRations(JSONArray arrayRations) {

		// Unlike parseExtra, most fields here have no default. When both the short and long key
		// are missing, the JSONException leaves the loop through the outer catch, and the rations
		// parsed so far are still sorted and returned.
		ArrayList<Ration> rationList = new ArrayList<Ration>();
		try {
			for (int i = 0; i < arrayRations.length(); i++) {
				JSONObject objectRation = arrayRations.getJSONObject(i);

				if (objectRation != null) {
					Ration ration = new Ration();
					try {
						// ate is optional and defaults to -1.
						ration.ate = objectRation.getInt("ate");
					} catch (Exception e) {
						ration.ate = -1;
					}
					try {
						ration.nid = objectRation.getString("id");
					} catch (Exception e) {
						ration.nid = objectRation.getString("nid");
					}

					int type = 0;
					try {
						type = objectRation.getInt("ty");
					} catch (Exception e) {
						type = objectRation.getInt("type");
					}
					// Types 1000 to 1499 flag S2S. The raw type is stored with its offset, and
					// createAdapter strips it later.
					if (type >= 1000 && type < 1500) {
						ration.isS2s = true;
					}
					ration.type = type;

					try {
						ration.name = objectRation.getString("n");
					} catch (Exception e) {
						ration.name = objectRation.getString("nname");
					}
					try {
						ration.weight = objectRation.getInt("w");
					} catch (Exception e) {
						ration.weight = objectRation.getInt("weight");
					}
					try {
						ration.priority = objectRation.getInt("p");
					} catch (Exception e) {
						ration.priority = objectRation.getInt("priority");
					}
					try {
						// A non-zero "t" or "testmodel" means test mode; if both are missing the
						// result is false rather than an aborted parse.
						int value = 0;
						try {
							value = objectRation.getInt("t");
						} catch (Exception e) {
							value = objectRation.getInt("testmodel");
						}
						if (value == 0) {
							ration.testmodel = false;
						} else {
							ration.testmodel = true;
						}
					} catch (Exception e) {
						ration.testmodel = false;
					}
					try {
						ration.key = objectRation.getString("k");
					} catch (Exception e) {
						ration.key = objectRation.getString("key");
					}
					try {
						// Timeout is given in seconds and stored in milliseconds, e.g. 8 gives
						// 8000. When it is missing, whatever Ration already holds is kept.
						ration.timeOut = objectRation.getInt("to") * 1000;
					} catch (Exception e) {
						// 没有超时节点时保留默认值
					}
					rationList.add(ration);
				}

			}
		} catch (JSONException e) {
			L.e("MediaLib",
					"JSONException in parsing config.rations JSON. This may or may not be fatal.", e);
		}
		// Sorted by Ration's natural ordering, so callers get the list in that order even when
		// parsing stopped early.
		Collections.sort(rationList);
		return rationList;
	}


	/**
	 * rgb int 转换为hex string
	 *
	 * @Title: rgbToHex
	 */
	private static String rgbToHex(int red, int green, int blue) {
		// Concatenates three two-digit upper-case hex bytes, e.g. (18, 52, 171) gives 1234AB.
		String ret = "";
		ret = ret + toHexByte(red);
		ret = ret + toHexByte(green);
		ret = ret + toHexByte(blue);
		return ret;
	}

	/**
	 * int 转两位16进制字符串，含补零
	 *
	 * @Title: toHexByte
	 */
	private static String toHexByte(int a) {
		try {
			// The 0xFF mask keeps only the low byte, so 256 gives 00 and -1 gives FF. Single
			// digits are left-padded, e.g. 10 gives 0A.
			StringBuilder tempStr = new StringBuilder(Integer.toHexString(a & 0xFF));
			while (tempStr.length() < 2)
				tempStr.insert(0, "0");
			return tempStr.toString().toUpperCase();
		} catch (Exception e) {
			return "00";
		}
	}


	/**
	 * 获取cdma基站信息
	 *
	 * @Title: getCdmaCellInfo
	 */
	@TargetApi(5)
	public static Map<String, String> getCdmaCellInfo(CellLocation cellLocation) {
		Map<String, String> tmpCellInfo = null;
		try {
			// On platforms without the CDMA class, forName throws and the method returns null.
			Class.forName("android.telephony.cdma.CdmaCellLocation");
			// A non-CDMA location fails this cast with ClassCastException, and a null one fails at
			// the first getter; both are caught and give null.
			CdmaCellLocation loc = (CdmaCellLocation) cellLocation;

			int cdmaBaseStationId = loc.getBaseStationId();
			int cdmaBaseStationLatitude = loc.getBaseStationLatitude();
			int cdmaBaseStationLongitude = loc.getBaseStationLongitude();
			int cdmaNetworkId = loc.getNetworkId();
			int cdmaSystemId = loc.getSystemId();
			tmpCellInfo = new HashMap<String, String>();
			// Values are stored as decimal strings of the raw integers, under fixed key names that
			// readers of the map depend on.
			tmpCellInfo.put("baseStationId", String.valueOf(cdmaBaseStationId));
			tmpCellInfo.put("baseStationLatitude", String.valueOf(cdmaBaseStationLatitude));
			tmpCellInfo.put("baseStationLongitude", String.valueOf(cdmaBaseStationLongitude));
			tmpCellInfo.put("networkId", String.valueOf(cdmaNetworkId));
			tmpCellInfo.put("systemId", String.valueOf(cdmaSystemId));
		} catch (Exception e) {
			// 非 cdma 基站时返回 null
		}
		return tmpCellInfo;
	}


	/**
	 * 加密
	 *
	 * @param key
	 * @param message 消息
	 * @return 16进制密文，失败时为 null
	 */
	public static String encrypt(String key, String message) {
		byte[] byteSeq = null;
		try {
			// The key string only seeds generateAesKey, so encrypt and decrypt derive the same key
			// from the same string. getBytes uses the platform default charset here and in
			// decrypt's String constructor.
			byte[] rawkey = generateAesKey(key.getBytes());
			byte[] clear = message.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(rawkey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// decrypt builds the same block-size IV, which is what lets it reverse this output.
			IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
			byteSeq = cipher.doFinal(clear);

		} catch (Exception e) {
			// Any failure, including a null key or message, is printed and leaves byteSeq null, so
			// null is returned.
			e.printStackTrace();
		}

		if(byteSeq!=null){
			// The output is upper-case hex, two characters per byte; a 5-byte message pads to one
			// 16-byte block and gives 32 characters.
			return bytesToHex(byteSeq);
		}else{
			return null;
		}
	}

	/**
	 * 解密
	 *
	 * @param key
	 * @param message 16进制密文
	 * @return 明文，失败时为 null
	 */
	public static String decrypt(String key, String message) {
		try {
			byte[] rawkey = generateAesKey(key.getBytes());
			// The hex is read two characters at a time, and an odd trailing character is ignored.
			// Integer.valueOf(...,16).byteValue maps "FF" (255) to byte -1. A non-hex pair throws
			// NumberFormatException, which gives null.
			int length = message.length() / 2;
			byte[] clear = new byte[length];
			for (int i = 0; i < length; i++) {
				clear[i] = Integer.valueOf(message.substring(2 * i, 2 * i + 2), 16).byteValue();
			}
			SecretKeySpec skeySpec = new SecretKeySpec(rawkey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			// Exceptions from doFinal, such as BadPaddingException, also end in null through the
			// catch.
			return new String(cipher.doFinal(clear));
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * 以传入字节为种子生成 128 位 AES 密钥
	 *
	 * @param bytes
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchProviderException
	 */
	private static byte[] generateAesKey(byte[] bytes) throws NoSuchAlgorithmException, NoSuchProviderException {
		// The SecureRandom is seeded with the given bytes before keyGen draws from it; encrypt and
		// decrypt rely on this to get the same key for the same string. If the "Crypto" provider
		// is not available, getInstance throws NoSuchProviderException and both callers return
		// null.
		KeyGenerator keyGen = KeyGenerator.getInstance("AES");
		SecureRandom secRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		secRandom.setSeed(bytes);
		keyGen.init(128, secRandom);
		SecretKey generatedKey = keyGen.generateKey();
		return generatedKey.getEncoded();
	}

	/**
	 * 将byte[]转换为16进制的字符串。
	 *
	 * @param buf
	 */
	public static String bytesToHex(byte[] buf) {
		if (buf == null)
			return "";
		// The high nibble and then the low nibble index the digit table, and the mask removes sign
		// extension, so byte -1 gives FF and 10 gives 0A. A null array gives an empty string, not
		// null.
		String chars = "0123456789ABCDEF";
		StringBuffer hex = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			hex.append(chars.charAt((buf[i] >> 4) & 0xF)).append(chars.charAt(buf[i] & 0xF));
		}
		return hex.toString();
	}


	/*
	 * 通过32位时间截 、32位纳秒级时间戳、32位随机数、32位随机数 生成一个Id。
	 * return 编码后的 Id 字符串
	 */
	public static String generateRandomId() {
		// The 16 bytes are seconds since the epoch, the low 32 bits of nanoTime and two random
		// ints, each big-endian. Base64 with NO_WRAP turns 16 bytes into 24 characters, ending in
		// "==", with no line break.
		int timex = (int) (System.currentTimeMillis() / 1000);
		int terminal = (int) System.nanoTime();
		int addr1 = new Random().nextInt();
		int addr2 = new Random().nextInt();
		byte[] timexs = intToBytes(timex);
		byte[] terminals = intToBytes(terminal);
		byte[] addr1s = intToBytes(addr1);
		byte[] addr2s = intToBytes(addr2);
		byte[] dest = new byte[16];
		System.arraycopy(timexs, 0, dest, 0, 4);
		System.arraycopy(terminals, 0, dest, 4, 4);
		System.arraycopy(addr1s, 0, dest, 8, 4);
		System.arraycopy(addr2s, 0, dest, 12, 4);
		return Base64.encodeToString(dest, Base64.NO_WRAP);
	}

	/* d3 d2 d1 d0
	 * 将 int 转换为byte[]
	 */
	public static byte[] intToBytes(int num) {
		byte[] byteNum = new byte[4];
		// Big-endian output: 0x01020304 gives 01 02 03 04. For negative input, % keeps a negative
		// remainder, but the byte cast still yields the low 8 bits, and the arithmetic shift
		// carries the sign, so -1 gives FF in every slot.
		byteNum[3] = (byte) (num % 256);
		num = num >> 8;// d3 d2 d1
		byteNum[2] = (byte) (num % 256);
		num = num >> 8;// d3 d2
		byteNum[1] = (byte) (num % 256);
		num = num >> 8;// d3
		byteNum[0] = (byte) (num % 256);
		return byteNum;
	}

	/**
	 * 获取手机ID，取不到时生成随机Id
	 *
	 * @param context
	 */
	public static String getDeviceId(Context context) {
		// Telephony failures, such as a SecurityException without phone-state permission, are
		// swallowed. A null or empty id is replaced by a fresh generateRandomId value, so the
		// result is never null but differs on each such call.
		String deviceId = null;
		try {
			if (context != null) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					deviceId = telephonyManager.getDeviceId();
				}
			}
		} catch (Exception ignored) {
		}
		if (isNullOrEmpty(deviceId)) {
			deviceId = generateRandomId();
		}
		return deviceId;
	}

	/**
	 * 获取SIM卡唯一识别码，取不到时生成随机Id
	 *
	 * @param context
	 */
	public static String getSubscriberId(Context context) {
		// Same pattern as getDeviceId but reads the subscriber id, again falling back to a new
		// random id on each failure.
		String subscriberId = null;
		try {
			if (context != null) {
				TelephonyManager telephonyManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					subscriberId = telephonyManager.getSubscriberId();
				}
			}
		} catch (Exception ignored) {
		}
		if (isNullOrEmpty(subscriberId)) {
			subscriberId = generateRandomId();
		}
		return subscriberId;
	}

	/**
	 * @param s
	 * @return true if s is null or length 0
	 */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() <= 0;
	}

	/**
	 * @param s
	 * @return 0 if s has length 0
	 */
	public static int stringHash(String s) {
		// Same polynomial as String.hashCode, h = 31*h + c with int overflow wrapping, e.g. "ab"
		// gives 31*97+98 = 3105. A null s throws NullPointerException.
		int hash = 0;
		if (s.length() > 0) {
			char[] chars = s.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				hash = 31 * hash + chars[i];
			}
		}
		return hash;
	}

	/**
	 * 创建原生广告适配器
	 *
	 * @param ration
	 * @param activity
	 * @param listener
	 */
	public static LibNativeAdapter createNativeAdapter(com.solrelia.module.lib.natives.model.Ration ration, Activity activity, LibNativeListener listener) {
		// Strips the 1000 offset like createAdapter, but there is no S2S branch, so the offset is
		// not restored.
		if (ration.type >= 1000 && ration.type < 1500) {
			ration.type = ration.type - 1000;
		}
		PlatformInfo libPlatformInfo = com.solrelia.module.lib.natives.util.LibUtilTool.getPlatformInfo(ration.type);

		// Type codes follow createAdapter: 0 is SDK only, 2 is SDK then API, 1 is API only, and 3
		// is a custom event from the listener. Type 2 falls back to the API adapter without any
		// isRationSupported check.
		if (libPlatformInfo.nativePlatformType == 0) {
			try {
				Class classes = Class.forName(libPlatformInfo.nativeSdkAdapterClass);
				if (classes == null) {
					com.solrelia.module.lib.natives.util.L.i("MediaLib", "getNetworkAdapter classes == null");
					return unsupportedNativeAdapter(ration);

				} else {
					com.solrelia.module.lib.natives.util.L.i("MediaLib", "getNetworkAdapter classes != null");
					return newNativeAdapter(libPlatformInfo.nativeSdkAdapterClass, ration, activity);
				}
			} catch (Exception e) {
				return unsupportedNativeAdapter(ration);
			}

		} else if (libPlatformInfo.nativePlatformType == 2) {
			try {
				Class classes = Class.forName(libPlatformInfo.nativeSdkAdapterClass);
				if (classes == null) {
					return newNativeAdapter(libPlatformInfo.nativeApiAdapterClass, ration, activity);

				} else {
					return newNativeAdapter(libPlatformInfo.nativeSdkAdapterClass, ration, activity);
				}
			} catch (Exception e) {
				return newNativeAdapter(libPlatformInfo.nativeApiAdapterClass, ration, activity);
			}
		} else if (libPlatformInfo.nativePlatformType == 1) {
			return newNativeAdapter(libPlatformInfo.nativeApiAdapterClass, ration, activity);

		} else if (libPlatformInfo.nativePlatformType == 3) {
			// Custom events need the caller's LibNativeListener; without it the ration is
			// unsupported.
			if (listener == null) {
				return unsupportedNativeAdapter(ration);
			}
			LibCustomEventPlatformEnum libCustomEventPlatformEnum = null;
			// Only 81, 82 and 83 map to custom-event slots; other types are unsupported.
			switch (ration.type) {
				case 81:
					libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_1;
					break;
				case 82:
					libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_2;
					break;
				case 83:
					libCustomEventPlatformEnum = LibCustomEventPlatformEnum.LibCustomEventPlatform_3;
					break;
			}
			if (libCustomEventPlatformEnum == null) {
				return unsupportedNativeAdapter(ration);
			}
			Class customEvemtPlatformClass = listener.getCustomEvemtPlatformAdapterClass(libCustomEventPlatformEnum);
			try {
				return newNativeAdapter(customEvemtPlatformClass.getName(), ration, activity);
			} catch (Exception e) {
				com.solrelia.module.lib.natives.util.L.w("MediaLib", "CustomEvemtPlatformClass newInstance,error= " + e.getMessage());
				return unsupportedNativeAdapter(ration);
			}
		} else {
			return unsupportedNativeAdapter(ration);
		}
	}

	private static LibNativeAdapter newNativeAdapter(String name, com.solrelia.module.lib.natives.model.Ration ration, Activity activity) {
		Object adapterLolangObject = null;
		Class<?> libClass = null;
		try {
			libClass = Class.forName(name);
			// Requires a public (natives Ration, Activity) constructor. Each reflection failure is
			// printed and leaves the result null.
			Constructor<?> con = libClass.getConstructor(new Class[]{com.solrelia.module.lib.natives.model.Ration.class, Activity.class});
			adapterLolangObject = con.newInstance(new Object[]{ration, activity});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		LibNativeAdapter adapterLolang = (LibNativeAdapter) adapterLolangObject;
		return adapterLolang;
	}

	private static LibNativeAdapter unsupportedNativeAdapter(com.solrelia.module.lib.natives.model.Ration ration) {
		com.solrelia.module.lib.natives.util.L.w("MediaLib", "Unsupported ration type: " + ration.type);
		return null;
	}

	/**
	 * 加载动画效果
	 */
	public Animation createAnimation(int kind,
									 ViewGroup adBackground, Activity activity, boolean frontView) {
		// A view not yet laid out reports 0 width or height, so sizes below 10 px fall back to 320
		// by 50 converted by LibScreenCalc for the activity's density.
		int w = adBackground.getWidth();
		int h = adBackground.getHeight();
		double targetDensity = LibScreenCalc.getDensity(activity);
		if (w < 10) {
			w = LibScreenCalc.convertToScreenPixels(320, targetDensity);
		}
		if (h < 10) {
			h = LibScreenCalc
					.convertToScreenPixels(50, targetDensity);
		}
		// Kinds 1, 2, 9 and 10 are flips around the view centre, e.g. a 640 by 100 view pivots at
		// (320, 50). They return before frontView is read; the two booleans differ per kind.
		if (kind == 1) {
			currentAnimation = new FlipAnimation(w / 2, h / 2, true, true);
			return currentAnimation;
		} else if (kind == 2) {
			currentAnimation = new FlipAnimation(w / 2, h / 2, false, true);
			return currentAnimation;
		} else if (kind == 9) {
			currentAnimation = new FlipAnimation(w / 2, h / 2, true, false);
			return currentAnimation;
		} else if (kind == 10) {
			currentAnimation = new FlipAnimation(w / 2, h / 2, false, false);
			return currentAnimation;
		}

		// frontView picks the incoming animation, which ends at rest (offset 0); the outgoing set
		// starts at rest and moves away. So kind 3 slides the new view down from above while the
		// old one leaves downward, kind 5 enters from the left and exits right, and kind 7 fades
		// between 0.1 and full alpha.
		if (frontView) {
			switch (kind) {
				case 3:
					currentAnimation = new TranslateAnimation(0, 0, -h, 0);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case 4:
					currentAnimation = new TranslateAnimation(0, 0, h, 0);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case 5:
					currentAnimation = new TranslateAnimation(-w, 0, 0, 0);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case 6:
					currentAnimation = new TranslateAnimation(w, 0, 0, 0);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case 7:
					currentAnimation = new AlphaAnimation(0.1f, 1.0f);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				// Any other kind, such as 0 or 8, gets a zero-duration alpha, so views switch with
				// no visible transition.
				default:
					currentAnimation = new AlphaAnimation(0.1f, 1.0f);
					currentAnimation.setDuration(0);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
			}
		} else {
			switch (kind) {
				case 3:
					currentAnimation = new TranslateAnimation(0, 0, 0, h);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case 4:
					currentAnimation = new TranslateAnimation(0, 0, 0, -h);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case 5:
					currentAnimation = new TranslateAnimation(0, w, 0, 0);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case 6:
					currentAnimation = new TranslateAnimation(0, -w, 0, 0);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				case 7:
					currentAnimation = new AlphaAnimation(1.0f, 0.1f);
					currentAnimation.setDuration(800);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
				default:
					currentAnimation = new AlphaAnimation(1.0f, 0.1f);
					currentAnimation.setDuration(0);
					currentAnimation
							.setInterpolator(new AccelerateDecelerateInterpolator());
					break;
			}
		}
		return currentAnimation;
	}

	/**
	 * 从浏览器打开
	 */
	public static void openInBrowser(final Context context,
									 final List<String> candidates, String url) {
		try {
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			// With no candidates, the URL goes straight to the com.android.browser package.
			if (candidates == null || candidates.size() == 0) {
				intent.setPackage("com.android.browser");
				context.startActivity(intent);
				return;
			}
			// A remembered viewerPackage is tried first; if it fails, the candidates are tried
			// directly, skipping com.android.browser.
			if (viewerPackage != null && !viewerPackage.trim().equals("")) {
				try {
					intent.setPackage(viewerPackage);
					context.startActivity(intent);
					return;
				} catch (Exception e) {
					L.e("MediaLib", e.getMessage());
					launchWithCandidates(context, intent, candidates);
					return;
				}
			}

			// Without a remembered package, com.android.browser is tried before the candidates;
			// startActivity throwing when that package cannot handle the intent drives the
			// fallback.
			try {
				intent.setPackage("com.android.browser");
				context.startActivity(intent);
			} catch (final Exception e) {
				launchWithCandidates(context, intent, candidates);
			}
		} catch (final Exception e) {
			L.e("MediaLib", e.getMessage());
			// Any unhandled failure above, including one from launchWithCandidates, relaunches the
			// URL without a package so the system chooses; a failure here reaches the caller.
			final Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}

	}

	/**
	 * @Description 依次尝试用candidates中已安装的应用打开，都失败时不指定应用打开
	 */
	public static void launchWithCandidates(final Context context, final Intent intent,
									 List<String> candidates) {
		// temp reaches candidates.size() only when no candidate launched, since the break skips
		// its increment; only then is the final startActivity made.
		int temp = 0;
		for (int i = 0; i < candidates.size(); i++) {
			// Entries are trimmed, and an empty entry fails isPackageInstalled and is skipped.
			final String pkg = candidates.get(i).trim();

			if (isPackageInstalled(context, pkg)) {
				try {
					intent.setPackage(pkg);
					context.startActivity(intent);
					// Remembering the package lets the next openInBrowser call try it first.
					viewerPackage = pkg;
					break;
				} catch (final Exception e1) {
					L.e("MediaLib", e1.getMessage());
					intent.setPackage("");
				}
			}
			temp++;
		}
		if (temp == candidates.size()) {
			context.startActivity(intent);
		}
	}

	/**
	 * @Description 是否安装package指定的应用程序
	 */
	public static boolean isPackageInstalled(final Context context,
											 final String pkg) {
		// Null or empty names are rejected before the lookup. Only NameNotFoundException is
		// caught; other exceptions reach the caller.
		if (pkg == null || "".equals(pkg)) {
			return false;
		}

		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, so
			// those count as installed.
			context.getPackageManager().getApplicationInfo(pkg,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (final PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/**
	 * 检测app是否安装了
	 *
	 * @param context
	 * @param packageName
	 */

	public static boolean isAppInstalled(final Context context,
										 final String packageName) {
		try {
			// Same lookup as isPackageInstalled but with no empty-name check; any exception from
			// the lookup gives false rather than propagating.
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (final Exception e) {
			return false;
		}
		return true;
	}

}
