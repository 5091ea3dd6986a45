/*
 * On ACTION_DOWN, reports onClickVideo, stores the touch point in pst and the milliseconds since
 * showVideo in dts, then opens mData's click URL. mData must be non-null here, because its click
 * URL is read without a check. Returning false leaves the event to other handlers.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;

final class VideoTouchListener implements AdOnTouchListener {
    private AdVideoController controller;

    VideoTouchListener(AdVideoController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controller.mControllerListener != null) {
                controller.mControllerListener.onClickVideo();
            }
            StringBuilder pst = new StringBuilder();
            pst.append(event.getX()).append(",").append(event.getY());
            controller.pst = pst.toString();
            controller.dts = System.currentTimeMillis() - controller.beginShowTime + "";
            controller.onClickVideo(controller.mData.getClickUrl());
        }

        return false;
    }
}
