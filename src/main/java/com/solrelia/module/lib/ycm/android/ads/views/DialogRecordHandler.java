/*
 * Handler that sends each message's what code, as a decimal string, to the record loader of the
 * dialog's web view.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.os.Handler;
import android.os.Message;

/**
 * handle log record message <br>
 * DialogRecordHandler
 */
final class DialogRecordHandler extends Handler {

    private ItstDialog dialog;

    DialogRecordHandler(ItstDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Messages that arrive while the dialog has no web view reach only the base handler.
        if (dialog.mWebView != null) {
            dialog.mWebView.loadRecord(String.valueOf(message.what));
        }
    }

}
