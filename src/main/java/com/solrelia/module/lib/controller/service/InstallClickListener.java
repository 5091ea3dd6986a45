/*
 * Dialog button handler that passes the APK file given at construction to the service's installApk
 * when pressed.
 */
package com.solrelia.module.lib.controller.service;

import android.content.DialogInterface;

import java.io.File;

final class InstallClickListener implements DialogInterface.OnClickListener {
	private UpdateService service;
    private File apkFile;

    InstallClickListener(UpdateService updateService, File apkFile) {
		service = updateService;
		this.apkFile = apkFile;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// 掉起安装
		service.installApk(apkFile);

	}
}
