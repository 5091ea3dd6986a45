/*
 * Maps each banner track callback to a fixed code passed to AdBannerController.SendTrack. Codes 33
 * to 42 cover show, landing page, call, mail, SMS, video, calendar, resize, expand and
 * store-picture, and 97 to 100 cover the in-area, out-area, confirm and cancel click events.
 * SendTrack receives only the code, so changing one number changes what is reported for that
 * event.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdBannerTrackListener;

final class BannerTrackAdapter implements AdBannerTrackListener {
    private AdBannerController controller;

    BannerTrackAdapter(AdBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final void onBannerShow() {
        controller.SendTrack(33);


    }

    @Override
    public final void onBannerOpenLandingPage() {
        controller.SendTrack(34);

    }

    @Override
    public final void onBannerCall() {
        controller.SendTrack(35);

    }

    @Override
    public final void onBanneMail() {
        controller.SendTrack(36);

    }

    @Override
    public final void onBanneSms() {
        controller.SendTrack(37);

    }

    @Override
    public final void onBannerOpenVideo() {
        controller.SendTrack(38);

    }

    @Override
    public final void onBannerCreateCalendar() {
        controller.SendTrack(39);

    }

    @Override
    public final void onBannerResize() {
        controller.SendTrack(40);

    }

    @Override
    public final void onBannerExpand() {
        controller.SendTrack(41);

    }

    @Override
    public final void onBannerInAreaClick() {
        controller.SendTrack(97);

    }

    @Override
    public final void onBannerOutAreaClick() {
        controller.SendTrack(98);

    }

    @Override
    public final void onBannerAreaClickConfirm() {
        controller.SendTrack(99);

    }

    @Override
    public final void onBannerAreaClickCancle() {
        controller.SendTrack(100);

    }

    @Override
    public final void onBannerStorePicture() {
        controller.SendTrack(42);

    }
}
