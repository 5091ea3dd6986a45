package com.solrelia.module.lib.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.solrelia.module.lib.controller.service.UpdateService;
import com.solrelia.module.lib.model.obj.AppUpdateInfo;

/**
 * 更新dialog点击事件.
 */
final class UpdateClickListener implements DialogInterface.OnClickListener {
	private UpdateHandler handler;

	private AppUpdateInfo info;

	UpdateClickListener(final UpdateHandler updateHandler, final AppUpdateInfo updateInfo) {
		this.handler = updateHandler;
		this.info = updateInfo;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		Toast.makeText(this.handler.remind.activity, "\"" + this.info.appName + "\"" + this.handler.remind.updateUrl, Toast.LENGTH_SHORT).show();
		final Intent intent = new Intent(this.handler.remind.activity, UpdateService.class);

		/** Title */
		intent.putExtra("mogo_title", this.info.appName);
		/** Link */
		intent.putExtra("mogo_link", this.info.download_url);
		/** Start service */
		this.handler.remind.activity.startService(intent);
	}
}
