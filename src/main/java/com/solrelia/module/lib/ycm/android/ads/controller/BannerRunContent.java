/*
 * One refresh step for the banner run thread. When the controller is running and no landing-page,
 * expand, resize, video or hidden pause flag is set, it clears data, requests a new ad and reposts
 * itself. When the check fails, nothing is posted here.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.base.RunContent;

final class BannerRunContent implements RunContent {
    private AdBannerController controller;

    BannerRunContent(AdBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.isRun && !controller.isLandingPageParse
                && !controller.isExpandParse && !controller.isResizeParse
                && !controller.isPalyVideoParse && !controller.isHiddenParse) {
            controller.resetData();
            controller.request();
            // A userRefreshTime of -1 turns off reposting, so only one request is made. A positive
            // value replaces refreshTime, while 0 or other negatives keep the current refreshTime.
            // For example, a userRefreshTime of 30 sets refreshTime to 30 before the post.
            if (controller.userRefreshTime != -1) {
                if (controller.userRefreshTime > 0) {
                    controller.refreshTime = controller.userRefreshTime;
                }
                if (controller.mRunThread != null) {
                    controller.mRunThread.postRunable(controller.refreshTime);
                }
            }
        }
    }
}
