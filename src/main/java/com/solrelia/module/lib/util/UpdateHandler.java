package com.solrelia.module.lib.util;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.solrelia.module.lib.natives.util.CountryCode;
import com.solrelia.module.lib.model.obj.AppUpdateInfo;

/**
 * 显示更新dialog或将更新信息返回给监听者.
 */
final class UpdateHandler extends Handler {
	final LibAppUpdateRemind remind;

	UpdateHandler(final LibAppUpdateRemind libAppUpdateRemind) {
		this.remind = libAppUpdateRemind;
	}

	@Override
	public final void handleMessage(final Message msg) {
		AppUpdateInfo tmpInfo = (AppUpdateInfo) msg.obj;
		switch (msg.what) {
		case 1:
			// 在这里显示Dialog
			String rlsVer = "版本名称:";
			String rlsDate = "发布时间:";
			String rlsTitle = "发现新版本应用";
			String btnUpdate = "立即更新";
			String btnCancle = "以后再说";
			remind.updateUrl = "开始下载";
			if (!CountryCode.getCountryCode(remind.activity).equals("cn")) {
				rlsVer = "Version:";
				rlsDate = "Release Date:";
				rlsTitle = "New Version";
				btnUpdate = "Update";
				remind.updateUrl = "Downloading";
				btnCancle = "Remind me later";
			}

			try {
				final String msgDetail = rlsVer + tmpInfo.version + "\n" + rlsDate + tmpInfo.date + "\n" + "\n" + tmpInfo.description;
				AlertDialog.Builder bd = new AlertDialog.Builder(remind.activity);
				bd.setTitle(rlsTitle)
						.setMessage(msgDetail)
						.setPositiveButton(btnUpdate, new UpdateClickListener(this, tmpInfo))
						.setNegativeButton(btnCancle, null)
						.show();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "Show Update Dialog", e);
			}
			break;
		case 2:
			/**
			 * 返回AppUpdateInfo给开发者
			 */
			if (remind.updateListener != null) {
				if (tmpInfo != null) {
					remind.updateListener.onAppUpdateRemindReturnedInfo(tmpInfo);
				} else {
					L.e("AdsMOGO SDK", "update is null");
				}
			}
			break;
		}
	}
}
