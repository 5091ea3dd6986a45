package com.solrelia.module.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solrelia.module.lib.controller.LibNetWorkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RepeatCheck {

	public static boolean isAppInstalled(Context context, String pkgName) {
		try {
			context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * 记录包名并判断该应用是否已安装
	 * 
	 * @param context
	 * @param pkgName
	 * @return
	 */
	public static boolean isAppRepeated(Context context, String pkgName) {
		Context ctx = context;
		SharedPreferences share = context.getSharedPreferences("Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		String apps = share.getString("pks", "");
		if (!apps.contains("|" + pkgName + "|")) {
			if (apps.length() <= 0) {
				apps = apps + "|";
			}
			apps = apps + pkgName + "|";
		}
		editor.putString("pks", apps);
		editor.commit();

		if (RepeatCheck.isAppInstalled(ctx, pkgName)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检查已记录的应用是否安装，并上报已安装的应用
	 * 
	 * @param context
	 */
	public static void getInstalledApps(final Context context) {
		SharedPreferences share = context.getSharedPreferences("Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		String apps = share.getString("pks", "");
		String[] pks = apps.split("[|]");
		List<String> installedList = new ArrayList<String>();
		StringBuilder sBuilder = new StringBuilder();
		for (int i = 0; i < pks.length; i++) {
			if (!"".equals(pks[i])) {
				if (isAppInstalled(context, pks[i])) {
					installedList.add(pks[i]);
				} else {
					if (sBuilder.length() == 0) {
						sBuilder.append("|");
					}
					sBuilder.append(pks[i]).append("|");
				}
			}
		}

		editor.putString("pks", sBuilder.toString());
		editor.commit();

		if (installedList.size() <= 0) {
			L.i("AdsMOGO SDK", "no app info to check");
			return;
		}

		final StringBuffer sb = new StringBuffer();
		for (int i = 0; i < installedList.size(); i++) {
			if (!TextUtils.isEmpty(installedList.get(i))) {
				sb.append((i == 0) ? installedList.get(i) : "," + installedList.get(i));
			}
		}
		if (TextUtils.isEmpty(sb.toString())) {
			return;
		}

		L.d("AdsMOGO SDK", "getInstalledApps start");
		Random rand = new Random();
		String url = "http://cfg." + LibRequestDomain.getSecondDomain()
				+ LibRequestDomain.getThirdDomains().get(rand.nextInt(LibRequestDomain.getThirdDomains().size()))
				+ LibRequestDomain.urlCheckApp;
		String imei = GetUserInfo.getDeviceID(context);
		url = String.format(url, imei, sb.toString(), GetUserInfo.getIDByMAC(context));
		url = url.toLowerCase();
		String mogostat = LibUtilTool.convertToHex((imei + sb.toString()).toLowerCase() + "Q8tFVImbNuvsmBwWwdqsPE6jsRQsSPkQ");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("mogostat", mogostat);

		int code = new LibNetWorkHelper().getStatusCodeByGetType(url, headers);

		L.d("AdsMOGO SDK", "getInstalledApps finish code-->" + code);
	}
}
