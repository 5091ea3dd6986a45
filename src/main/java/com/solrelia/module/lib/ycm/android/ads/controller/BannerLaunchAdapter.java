/*
 * Turns banner landing-page, expand, resize and play-video events into pause flags on
 * AdBannerController. Each Parse method sets its flag, and BannerRunContent then skips its refresh
 * while any flag is true. Each Resume method clears only its own flag and calls controller.resume.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerLaunchListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

final class BannerLaunchAdapter implements AdBannerLaunchListener {
    private AdBannerController controller;

    BannerLaunchAdapter(AdBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void bannerLandingPageParse() {
        LogUtil.addLog("bannerLandingPageParse");
        controller.isLandingPageParse = true;
    }

    @Override
    public final void bannerLandingPageResume() {
        LogUtil.addLog("bannerLandingPageResume");
        controller.isLandingPageParse = false;
        // resume is called even if another pause flag is still set. BannerRunContent still skips
        // requests while any of those flags remains true.
        controller.resume();
    }

    @Override
    public final void bannerExpandParse() {
        LogUtil.addLog("bannerExpandParse");
        controller.isExpandParse = true;
    }

    @Override
    public final void bannerExpandResume() {
        LogUtil.addLog("bannerExpandResume");
        controller.isExpandParse = false;
        controller.resume();
    }

    @Override
    public final void bannerResizeParse() {
        LogUtil.addLog("bannerResizeParse");
        controller.isResizeParse = true;
    }

    @Override
    public final void bannerResizeResume() {
        LogUtil.addLog("bannerResizeResume");
        controller.isResizeParse = false;
        controller.resume();
    }

    @Override
    public final void bannerPlayVideoParse() {
        LogUtil.addLog("bannerPlayVideoParse");
        controller.isPalyVideoParse = true;
    }

    @Override
    public final void bannerPlayVideoResume() {
        LogUtil.addLog("bannerPlayVideoResume");
        controller.isPalyVideoParse = false;
        controller.resume();
    }
}
