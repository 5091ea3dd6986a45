/*
 * Runs the sensor and SDK-info requests posted by FsDialog on its web view, with message 0 for
 * loadSupportSensor and 1 for loadSdkInfo, and skips them once dismiss has cleared the view.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class FsDialogHandler extends Handler {
	
	private FsDialog dialog;
	FsDialogHandler(FsDialog d){
		dialog=d;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		//0---loadSupportSensor
		if (msg.what == 0) {
			if(dialog.mWebView!=null){
				dialog.mWebView.loadSupportSensor();
			}
		//1---loadSdkInfo
		}else if(msg.what == 1){
			if(dialog.mWebView!=null){
				dialog.mWebView.loadSdkInfo();
			}
		}
		super.handleMessage(msg);
	}
}
