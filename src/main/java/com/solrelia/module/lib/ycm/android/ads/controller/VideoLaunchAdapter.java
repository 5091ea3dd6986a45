/*
 * Links video landing-page and playback events to the video controller. Landing-page pause and
 * resume act on the current dialog's video and do nothing when no dialog exists. Finish, play and
 * play-failure are passed to the controller listener when one is set. Because controller.dialog is
 * read at call time, landing-page events after stop clears the dialog are ignored.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoLaunchListener;

final class VideoLaunchAdapter implements AdVideoLaunchListener {
    private AdVideoController controller;

    VideoLaunchAdapter(AdVideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void videoLandingPageParse() {
        if (controller.dialog != null) {
            controller.dialog.parseVideo();
        }
    }

    @Override
    public final void videoLandingPageResume() {
        if (controller.dialog != null) {
            controller.dialog.resumeVideo();
        }
    }

    @Override
    public final void videoFinish() {
        if (controller.mControllerListener != null) {
            controller.mControllerListener.onFinishVideo();
        }
    }

    @Override
    public final void videoPlay() {
        if (controller.mControllerListener != null) {
            controller.mControllerListener.onPlayVideoAd();
        }
    }

    @Override
    public final void videoFailedToPlay() {
        if (controller.mControllerListener != null) {
            controller.mControllerListener.onFailedToPlayVideoAd();
        }
    }
}
