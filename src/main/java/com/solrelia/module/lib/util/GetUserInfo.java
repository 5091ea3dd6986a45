package com.solrelia.module.lib.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.solrelia.module.lib.adapter.AdHelper;
import com.solrelia.module.lib.controller.location.PhoneInfo;
import com.solrelia.module.lib.controller.location.TelephonyInfoCollector;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

import static com.solrelia.module.lib.natives.util.LibUtil.ADMOGO;

/**
 * 设备与应用信息
 */
public class GetUserInfo {

	/** 手机IMEI,取不到时为随机Id */
	public static String getImei(Context context) {
		return AdHelper.getDeviceId(context);
	}

	/** SIM卡IMSI,取不到时为随机Id(至少5位) */
	public static String getImsi(Context context) {
		return AdHelper.getSubscriberId(context);
	}

	/** IMEI补足15位 + 无冒号的MAC */
	public static String getDeviceID(Context context) {
		return LibAppUpdateRemind.getDeviceId(null, context);
	}

	/** 安装后不变的设备唯一标识,首次使用时生成 */
	public static String getUtdid(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("utdid", Context.MODE_PRIVATE);
		String utdid = prefs.getString("utdid", null);
		if (utdid == null) {
			utdid = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("utdid", utdid).commit();
		}
		return utdid;
	}

	/** 带冒号的MAC地址,取不到时为"" */
	public static String getIDByMAC(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			if (mac != null) {
				return mac;
			}
		} catch (Exception e) {
			L.w(ADMOGO, "get mac err:" + e);
		}
		return "";
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** 网络类型: "0" 无网络或其他, "1" 移动网络, "2" WIFI */
	public static String getNetworkType(Context context) {
		try {
			return LibAppUpdateRemind.getNetworkType(null, context);
		} catch (Exception e) {
			return "0";
		}
	}

	/** 联网方式: "wifi", 移动网络的制式名(如 LTE), 无网络时为"" */
	public static String getS2sNetworkType(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info == null) {
				return "";
			}
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getaXdXuXuNetworkType(Context context) {
		return getS2sNetworkType(context);
	}

	public static String getPremiumNetworkType(Context context) {
		return getS2sNetworkType(context);
	}

	/** 设备类型: "1" 手机, "2" 平板 */
	public static String getPremiumDeviceType(Context context) {
		return isTabletDevice(context) ? "2" : "1";
	}

	public static boolean isTabletDevice(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 运营商代码 MCC+MNC,无SIM卡时为"" */
	public static String getOperators(Context context) {
		try {
			String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
					.getSimOperator();
			return operator == null ? "" : operator;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMccInfo(Context context) {
		String operator = getOperators(context);
		return operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	public static String getMncInfo(Context context) {
		String operator = getOperators(context);
		return operator.length() > 3 ? operator.substring(3) : "";
	}

	/** 运营商中文名,其他运营商为"" */
	public static String getProvidersName(Context context) {
		String operator = getOperators(context);
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return "中国移动";
		} else if (operator.equals("46001")) {
			return "中国联通";
		} else if (operator.equals("46003")) {
			return "中国电信";
		}
		return "";
	}

	public static String getLac(Context context) {
		PhoneInfo info = new TelephonyInfoCollector(context).getInfo();
		return info == null || info.lac == null ? "" : info.lac;
	}

	public static String getCell(Context context) {
		PhoneInfo info = new TelephonyInfoCollector(context).getInfo();
		return info == null || info.cid == null ? "" : info.cid;
	}

	/** 当前连接的wifi的BSSID,未连接时为"" */
	public static String getConnectWifis(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null && info.getBSSID() != null) {
				return info.getBSSID();
			}
		} catch (Exception e) {
			L.w(ADMOGO, "get wifi err:" + e);
		}
		return "";
	}

	public static String getLmMobUID(Context context) {
		return getImei(context);
	}

	/** 宽*高,单位像素 */
	public static String getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	/** 0 竖屏, 1 横屏 */
	public static int getScreenOrientation(Context context) {
		return LibScreenCalc.getScreenIsHorizontal(context) ? 1 : 0;
	}

	/** 本机第一个非回环IPv4地址,没有时为"" */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			L.w(ADMOGO, "get ip err:" + e);
		}
		return "";
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getPremiumLanguage() {
		return getLanguage();
	}

	/** 如 zh_CN */
	public static String getLanguageCountry() {
		return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
	}

	public static boolean IsCanUseSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** SD卡根目录,没有SD卡时为"" */
	public static String getSDcardPath() {
		return IsCanUseSdCard() ? Environment.getExternalStorageDirectory().getPath() : "";
	}

	/** "纬度 经度",先GPS后网络定位,都没有时为"" */
	public static String getLocationFromGPSOrNET(Activity activity) {
		try {
			LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
			if (location != null) {
				return location.getLatitude() + " " + location.getLongitude();
			}
		} catch (Exception e) {
			L.w(ADMOGO, "get location err:" + e);
		}
		return "";
	}

	public static String getUserAgent(Context context) {
		try {
			return WebSettings.getDefaultUserAgent(context);
		} catch (Exception e) {
			return System.getProperty("http.agent", "");
		}
	}

	/** 可用内存,单位MB */
	public static String getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		return String.valueOf(info.availMem / (1024 * 1024));
	}

	/** /proc/cpuinfo 的首行 */
	public static String GetxCxPxUxIxnxfxox() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
			String line = reader.readLine();
			reader.close();
			return line == null ? "" : line;
		} catch (Exception e) {
			return "";
		}
	}
}
