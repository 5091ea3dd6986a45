/*
 * Maps video track callbacks to fixed codes for AdVideoController.SendTrack: landing page 206, end
 * 208, custom close 209 and start 217. SendTrack receives only the code.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdVideoTrackListener;

final class VideoTrackAdapter implements AdVideoTrackListener {
    private AdVideoController controller;

    VideoTrackAdapter(AdVideoController controller) {
        this.controller = controller;
    }

    @Override
    public final void onVideoOpenLandingPage() {
        controller.SendTrack(206);
    }

    @Override
    public final void onVideoStart() {
        controller.SendTrack(217);
    }

    @Override
    public final void onVideoCustomClose() {
        controller.SendTrack(209);
    }

    @Override
    public final void onVideoEnd() {
        controller.SendTrack(208);
    }
}
