/*
 * Sensor listener for device rotation. When the configuration orientation differs from the one the
 * dialog last recorded, it stores the new value and asks the dialog to resize its layouts.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 屏幕转向监听类  <br>
 * VideoOrientationListener
 */
final class VideoOrientationListener extends OrientationEventListener {
    private VideoDialog videoDialog;

    VideoOrientationListener(VideoDialog videoDialog, Context context) {
        super(context);
        this.videoDialog = videoDialog;
    }

    @Override
    public final void onOrientationChanged(int orientation) {

        // Comparing the configuration orientation rather than the raw angle limits relayouts to
        // real portrait and landscape switches.
        int nowOrientation = videoDialog.mContext.getResources().getConfiguration().orientation;
        if (nowOrientation != videoDialog.lastOrientation) {
            synchronized (this) {
                videoDialog.lastOrientation = nowOrientation;
                videoDialog.onOrientationChange(nowOrientation);
            }
        }
    }

}
