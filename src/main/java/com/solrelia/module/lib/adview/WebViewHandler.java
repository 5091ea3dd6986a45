/*
 * Runs web view actions on the looper of the thread that created it. Code 0 sets up the browser
 * toolbar. Codes 1 and 2 call loadSupportSensor and loadSdkInfo on adWebView when it exists, and
 * any other code is ignored.
 */
package com.solrelia.module.lib.adview;

import android.os.Handler;
import android.os.Message;

 final class WebViewHandler
        extends Handler
{
 private LibWebView view;
 WebViewHandler(LibWebView webView)
  {
    view = webView;
  }
  
@Override
public final void handleMessage(Message message)
  {
    if (message.what == 0) {
    	view.initBrowserToolbar();
    }
    else if (message.what == 1) {
    	if (view.adWebView != null) {
    		view.adWebView.loadSupportSensor();
    	}
    }
    else if (message.what == 2) {
    	if (view.adWebView != null) {
    		view.adWebView.loadSdkInfo();
    	}
    }
  }
}
