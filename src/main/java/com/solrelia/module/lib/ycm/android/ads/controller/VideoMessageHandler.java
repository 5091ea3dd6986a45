/*
 * Handles video request results. A message 1 is accepted only when its bundle has an ad type equal
 * to "prvd", ignoring case, and material with a non-empty path; the material is then stored and
 * onVideoReceived fires. Any other message 1, and every message 2, report
 * onVideoFailedToReceiveAd.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;

final class VideoMessageHandler extends Handler {
    private AdVideoController controller;


    private VideoMessageHandler(AdVideoController controller) {
        this.controller = controller;
    }


    @Override
    public final void handleMessage(Message msg) {

        if (msg == null) {
            return;
        }

        if (msg.what == 1) {

            Bundle data = msg.getData();
            String adType = data.getString("ad_type");
            AdMaterial mAdMateriadl = (AdMaterial) data
                    .getSerializable("ad_material");
            if (adType != null && mAdMateriadl != null) {
                if (adType.equalsIgnoreCase("prvd") && mAdMateriadl.getcPath() != null && mAdMateriadl.getcPath().length() > 0) {
                    // The material is stored only after it passes the checks, so a failed result
                    // keeps the previous mAdMateriadl.
                    this.controller.mAdMateriadl = mAdMateriadl;
                    if (controller.mControllerListener != null) {
                        controller.mControllerListener.onVideoReceived();
                    }
                } else {
                    if (controller.mControllerListener != null) {
                        controller.mControllerListener.onVideoFailedToReceiveAd();
                    }
                }
            } else {
                if (controller.mControllerListener != null) {
                    controller.mControllerListener.onVideoFailedToReceiveAd();
                }

            }

        } else if (msg.what == 2) {
            if (controller.mControllerListener != null) {
                controller.mControllerListener.onVideoFailedToReceiveAd();
            }
        }

    }

    /**
     * The byte argument is not used; this constructor gives the package a way to reach the private
     * one.
     */
    VideoMessageHandler(AdVideoController controller, byte unused) {
        this(controller);
    }
}
