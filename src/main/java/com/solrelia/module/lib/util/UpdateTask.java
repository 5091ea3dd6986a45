package com.solrelia.module.lib.util;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Message;

import com.solrelia.module.lib.model.obj.AppUpdateInfo;

import java.net.URLEncoder;

/**
 * 异步线程更新.
 */
final class UpdateTask implements Runnable {
	private LibAppUpdateRemind remind;

	/**
	 * Constructor
	 * @param updateRemind UpdateRemind
	 */
	private UpdateTask(final LibAppUpdateRemind updateRemind) {
		this.remind = updateRemind;
	}

	@Override
	public final void run() {
		try {
			//停1秒，让activity显示出来
			//避免在没有activity初始化之前就显示了dialog而引发异常
			Thread.sleep(1000);
			// 保证activity不为null
			if (this.remind.activity == null) {
				L.e("AdsMOGO SDK", "LibAppUpdateRemind activity is null");
				return;
			}
			//获取app的package name
			String pck_name = this.remind.activity.getPackageName();
			PackageInfo pi = this.remind.activity.getPackageManager().getPackageInfo(pck_name, 0);
			// App的版本号
			int ver = pi.versionCode;
			//平台码
			String opc = "Android";
			//附加信息
			String ei = Build.MODEL;
			String encodeEi = URLEncoder.encode(ei, "utf-8");
			// 拼接url
			String deviceId = LibAppUpdateRemind.getDeviceId(this.remind, this.remind.activity);
			deviceId = URLEncoder.encode(deviceId, "utf-8");
			String url = String.format(LibAppUpdateRemind.buildUpdateUrl(this.remind), this.remind.prefsName, LibAppUpdateRemind.getNetworkType(this.remind, this.remind.activity), deviceId, opc, encodeEi, ver);

			//启动http
			String json = LibAppUpdateRemind.getUpdateJson(this.remind, url);
			AppUpdateInfo tmpInfo = this.remind.parseUpdateJson(json);
			if (tmpInfo != null) {
				long cut = System.currentTimeMillis() - tmpInfo.ut * 60 * 60 * 1000 - LibAppUpdateRemind.getLastUpdateTime(this.remind);
				if (this.remind.manualCheck || cut >= 0) {
					Message msg = new Message();
					msg.obj = tmpInfo;
					if (this.remind.updateListener != null) {
						msg.what = 2;
					} else {
						msg.what = 1;
					}
					this.remind.handler.sendMessage(msg);

					if (!this.remind.manualCheck) {
						LibAppUpdateRemind.saveUpdateTime(this.remind);
					}

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "LibAppUpdateRemind Exception msg is" + e.getMessage());
		}
	}

	// 供LibAppUpdateRemind创建实例
	UpdateTask(final LibAppUpdateRemind updateRemind, final byte unused) {
		this(updateRemind);
	}
}
