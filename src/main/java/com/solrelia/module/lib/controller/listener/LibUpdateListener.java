/*
 * Single callback that receives the AppUpdateInfo produced by an app update reminder.
 */
package com.solrelia.module.lib.controller.listener;

import com.solrelia.module.lib.model.obj.AppUpdateInfo;

public interface LibUpdateListener {
	/**
	 * onAppUpdateRemindReturnedInfo callback method
	 */
	public void onAppUpdateRemindReturnedInfo(AppUpdateInfo appUpdateInfo);

}
