/*
 * Handler that turns message codes into loads on the dialog's web view: what 0 loads sensor
 * support, what 1 loads SDK info, and any other code reaches only the base handler.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

/**
 * to handler message call back <br>
 * DialogMessageHandler
 */
final class DialogMessageHandler extends Handler {

    private ItstDialog dialog;

    DialogMessageHandler(ItstDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 0) {
            // Both branches do nothing while the dialog has no web view.
            if (dialog.mWebView != null) {
                dialog.mWebView.loadSupportSensor();
            }
        } else if (message.what == 1) {
            if (dialog.mWebView != null) {
                dialog.mWebView.loadSdkInfo();
            }
        }

        super.handleMessage(message);
    }
}
