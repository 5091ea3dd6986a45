/*
 * Checks a remote configuration server for an app update. checkUpdate and manualCheckUpdate record
 * whether the user asked, then start a thread running UpdateTask; the constructor builds an
 * UpdateHandler for this instance. Package-level static helpers, each taking the instance, build
 * the server URL from a randomly chosen domain, identify the device and its network, fetch the
 * update JSON and parse it into AppUpdateInfo. Other helpers read or store the time of the last
 * check in the named SharedPreferences.
 */
package com.solrelia.module.lib.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.listener.LibUpdateListener;
import com.solrelia.module.lib.model.obj.AppUpdateInfo;

import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class LibAppUpdateRemind {
	LibUpdateListener updateListener;
	String prefsName;
	Activity activity;
	String updateUrl;
	/**
	 * Set false by checkUpdate and true by manualCheckUpdate just before the worker thread starts.
	 */
	boolean manualCheck;
	Handler handler;

	public LibAppUpdateRemind(Activity activity,
			String prefsName) {
		handler = new UpdateHandler(this);
		this.activity = activity;
		this.prefsName = prefsName;
	}

	public LibAppUpdateRemind(Activity activity,
			String prefsName, LibUpdateListener listener) {
		this(activity,prefsName);
		this.updateListener = listener;
	}

	public void setUpdateListener(LibUpdateListener updateListener) {
		this.updateListener = updateListener;
	}

	public void checkUpdate() {
		manualCheck = false;
		Thread t = new Thread(new UpdateTask(this, (byte) 0));
		t.start();
	}

	public void manualCheckUpdate() {
		manualCheck = true;
		Thread t = new Thread(new UpdateTask(this, (byte) 0));
		t.start();
	}

	/**
	 * Returns the response body only when an entity exists, the status is 200 and the body isn't
	 * the ["empty"] marker. Every other outcome, including any thrown exception, gives null.
	 */
	private static String fetchUpdateJson(String urlString) {

		// Create an HTTP get request
		HttpClient httpClient = new DefaultHttpClient();
		try {

			L.i("AdsMOGO SDK", "update get url:" + urlString);
			HttpGet request = new HttpGet(urlString);
			// Use the HTTP get client to perform request, and get a response
			HttpResponse response = httpClient.execute(request);
			L.d("AdsMOGO SDK", (response.getStatusLine().toString()));

			HttpEntity resEntity = response.getEntity();
			if (resEntity == null) {

				return null;
			}
			if (response.getStatusLine().getStatusCode() == 200) {
				L.v("AdsMOGO SDK", "updata StatusCode 200");
				// 将返回的内容转换为字符串
				String jsonString = EntityUtils.toString(resEntity);

				L.i("AdsMOGO SDK", "update Json:" + jsonString);

				// Newlines are removed first, so ["empty"] followed by a line break still counts
				// as no update.
				if (jsonString
						.replace("\n", "").equals("[\"empty\"]")) {
					L.e("AdsMOGO SDK", "updata return null");
					return null;
				} else {
					return jsonString;
				}

			} else {
				L.e("AdsMOGO SDK", "updata StatusCode not 200");
				return null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK",
					"httpGet Exception msg is " + e.getMessage());
			return null;
		} finally {
			// Runs on every path, including the early returns, so each call releases its own
			// client's connections.
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Keys pk, vnu, des, url, vna and dt are required, and a missing or mistyped one makes the
	 * whole result null. ut is optional and is left unset if absent.
	 */
	final AppUpdateInfo parseUpdateJson(String jsonString) {
		if (jsonString == null) {
			L.e("AdsMOGO SDK", "LibAppUpdateRemind jsonString is null");
			return null;
		}

		try {
			JSONObject json = new JSONObject(jsonString);
			L.v("AdsMOGO SDK", "parseUpdateJsonString");
			AppUpdateInfo update = new AppUpdateInfo();
			update.packageName = json.getString("pk");
			update.versionCode = json.getInt("vnu");
			update.description = json.getString("des");
			update.download_url = json.getString("url");
			update.version = json.getString("vna");
			update.date = json.getString("dt");
			try {
				update.ut = json.getInt("ut");
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "update err>" + e);
			}
			// The app name comes from this app's own label, not from the JSON. If lookup fails,
			// appName is left unset and the rest is still returned.
			try {
				update.appName = activity.getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0)
						.applicationInfo
						.loadLabel(activity.getPackageManager()).toString();
			} catch (NameNotFoundException e) {
				L.e("AdsMOGO SDK", "update err>" + e);
			}
			return update;
		} catch (Exception e) {
			L.e("AdsMOGO SDK",
					"Caught JSONException in parseUpdateJsonString()", e);

			return null;
		}
	}

	/**
	 * Builds a 15-character IMEI slot followed by the MAC address without colons, or twelve zeros
	 * when no MAC is available.
	 */
	private static String buildDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		StringBuffer deviceId = new StringBuffer();
		try {
			// get imei
			if (GetUserInfo.isPermission(context,
					"android.permission.READ_PHONE_STATE")) {
				try {
					deviceId.append(telephonyManager.getDeviceId());
				} catch (SecurityException e) {
				}
			}
			// pad imei to 15 chars
			while (deviceId.length() < 15) {
				deviceId.append("0");
			}

			String macAddress = GetUserInfo.getIDByMAC(context);
			String macId = "000000000000";
			if (!TextUtils.isEmpty(macAddress))
				macId = macAddress.replace(":", "");

			deviceId.append(macId);

		} catch (Exception e) {
			e.printStackTrace();
			L.w("AdsMOGO SDK", "Failed to take mac as IMEI");
		}
		String deviceId_ = deviceId.toString();
		// A null device ID appends the text "null", which padding turns into "null" plus eleven
		// zeros; this replace makes that fifteen zeros.
		deviceId_ = deviceId_.replace("null", "0000");
		return deviceId_;
	}

	// 网络类型: 0 无网络或其他, 1 移动网络, 2 WIFI
	static String getNetworkType(LibAppUpdateRemind remind, Context context) {
		String networkType = "0";
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			int type = networkInfo.getType();
			if (type == ConnectivityManager.TYPE_MOBILE) {
				networkType = "1";
			} else if (type == ConnectivityManager.TYPE_WIFI) {
				networkType = "2";
			}
		}
		return networkType;
	}

	// 随机选择一个三级域名拼出更新地址
	static String buildUpdateUrl(LibAppUpdateRemind remind) {
		Random random = new Random();
		// nextDouble is below 1, so the index runs from 0 to size-1; with three domains and 0.7 it
		// is (int) 2.1 = 2. An empty list makes get(0) throw.
		int index = (int) (random.nextDouble() * LibRequestDomain.getThirdDomains().size());
		return "http://cfg." + LibRequestDomain.getSecondDomain()
				+ LibRequestDomain.getThirdDomains().get(index)
				+ LibRequestDomain.urlUpdate;
	}

	/**
	 * Package-level wrapper over the private buildDeviceId.
	 */
	static String getDeviceId(LibAppUpdateRemind remind, Context context) {
		return buildDeviceId(context);
	}

	/**
	 * Package-level wrapper over the private fetchUpdateJson, returning its null results
	 * unchanged.
	 */
	static String getUpdateJson(LibAppUpdateRemind remind, String urlString) {
		return fetchUpdateJson(urlString);
	}

	/**
	 * Gives 0 when there is no activity, no preferences name or no saved time under
	 * mogo_update_time.
	 */
	static long getLastUpdateTime(LibAppUpdateRemind remind) {
		long updateTime = 0L;
		if (remind.activity != null && remind.prefsName != null) {
			SharedPreferences preferences = remind.activity.getSharedPreferences(remind.prefsName, Context.MODE_PRIVATE);
			updateTime = preferences.getLong("mogo_update_time", 0L);
		}
		return updateTime;
	}

	static void saveUpdateTime(LibAppUpdateRemind remind) {
		if (remind.activity != null && remind.prefsName != null) {
			SharedPreferences preferences = remind.activity.getSharedPreferences(remind.prefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Stores wall-clock milliseconds under the key getLastUpdateTime reads; commit writes
			// it synchronously.
			editor.putLong("mogo_update_time", System.currentTimeMillis());
			editor.commit();
		}
	}

}
