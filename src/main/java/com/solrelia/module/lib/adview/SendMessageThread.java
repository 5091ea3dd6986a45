/*
 * Posts an empty message with code 0 to the web view's UI handler from a background thread;
 * nothing is sent when no handler is set.
 */
package com.solrelia.module.lib.adview;

final class SendMessageThread extends Thread {
    
    private LibWebView webView;
    
    SendMessageThread(LibWebView webView) {
        this.webView = webView;
    }
    
    @Override
    public final void run()
    {
        if (null != webView.uiHandler) {
            webView.uiHandler.sendEmptyMessage(0);
        }
    }
}
