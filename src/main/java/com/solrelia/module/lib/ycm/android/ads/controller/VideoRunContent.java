/*
 * Run-thread step for video ads: requests an ad only while the controller is running and never
 * reposts itself, so each run makes at most one request.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.base.RunContent;

final class VideoRunContent implements RunContent {
    private AdVideoController controller;

    VideoRunContent(AdVideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.isRun) {
            controller.request();
        }

    }
}
