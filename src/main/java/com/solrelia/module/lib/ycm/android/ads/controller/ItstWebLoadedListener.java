/*
 * When the interstitial web view finishes loading, sends the show track and reports onDisplayItst.
 * It then sets beginShowTime, so click delays are measured from the end of loading rather than
 * from showItst.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;

final class ItstWebLoadedListener implements AdWebViewLoadedListener {
    private AdItstController controller;

    ItstWebLoadedListener(AdItstController controller) {
        this.controller = controller;
    }

    @Override
    public final void onWebViewLoadFinished() {
        if (controller.mAdItstTrackListener != null) {
            controller.mAdItstTrackListener.onItstShow();
        }
        if (controller.mControllerListener != null) {
            controller.mControllerListener.onDisplayItst();
        }
        controller.beginShowTime = System.currentTimeMillis();
    }
}
