/*
 * Passes each message's what code, as a string, to the ad web view's loadRecord on this handler's
 * thread. WebOldSdkListener builds it for its record thread.
 */
package com.solrelia.module.lib.adview;

import android.os.Handler;
import android.os.Message;

final class RecordMessageHandler extends Handler {
    
    private WebOldSdkListener listener;
    
    RecordMessageHandler(WebOldSdkListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after the ad web view is gone are dropped.
        if (null != listener.webView.adWebView) {
            listener.webView.adWebView.loadRecord(String.valueOf(msg.what));
        }
    }
}
