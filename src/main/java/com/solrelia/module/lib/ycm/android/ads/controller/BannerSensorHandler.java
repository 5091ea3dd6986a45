/*
 * Handler that, on message 0, tells the banner content view to load sensor support and, on message
 * 1, to load SDK info. Every message is also passed to the base Handler.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.os.Handler;
import android.os.Message;

final class BannerSensorHandler extends Handler {
    private AdBannerController controller;

    BannerSensorHandler(AdBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            controller.mContentView.loadSupportSensor();
        } else if (msg.what == 1) {
            controller.mContentView.loadSdkInfo();
        }
        super.handleMessage(msg);
    }
}
