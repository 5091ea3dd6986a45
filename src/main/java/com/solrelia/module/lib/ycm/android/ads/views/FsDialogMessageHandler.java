/*
 * Forwards each message's what code, as a decimal string, to the dialog's web view through
 * loadRecord; messages are dropped once the web view is null.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

final class  FsDialogMessageHandler extends Handler{
	private FsDialog  fsDialog;
	FsDialogMessageHandler(FsDialog fsDialog){
		super();
		this.fsDialog =fsDialog;
	}
	
	 @Override
	public final void handleMessage(Message msg) {
		 super.handleMessage(msg);
		  if(fsDialog. mWebView!=null){
			  
			  fsDialog. mWebView.loadRecord(String.valueOf(msg.what));
		  }
		 		
	}

}
