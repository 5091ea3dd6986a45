/*
 * On each ACTION_DOWN, records banner click data and notifies the controller listener. Returning
 * false lets the view keep handling the touch.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.view.MotionEvent;
import android.view.View;

import com.solrelia.module.lib.ycm.android.ads.conListener.AdOnTouchListener;
import com.solrelia.module.lib.ycm.android.ads.util.LogUtil;

final class BannerTouchListener implements AdOnTouchListener {
    private AdBannerController controller;

    BannerTouchListener(AdBannerController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        LogUtil.addLog("banner ontouch");
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            StringBuilder pst = new StringBuilder();
            pst.append(event.getX()).append(",").append(event.getY());
            controller.pst = pst.toString();
            // pst holds the touch point as "x,y", and dts holds the milliseconds since
            // beginShowTime as a string. For example, an ad shown at 1000 ms and touched at 3500
            // ms gives "2500".
            controller.dts = System.currentTimeMillis() - controller.beginShowTime + "";
            if (controller.mControllerListener != null) {
                controller.mControllerListener.onClickBanner();
            }
            // getcType must be non-null here. The comparison ignores case, so "IMG" also matches,
            // and only image creatives open the click URL from this listener.
            if (controller.mAdMateriadl.getcType().equalsIgnoreCase("img")) {
                if (controller.mData != null)
                    controller.onClickBanner(controller.mData.getClickUrl());
            }
        }
        return false;
    }
}
