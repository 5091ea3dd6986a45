/*
 * Handles banner request results on the looper of the thread that created it. For message 1, the
 * bundle's ad type and AdMaterial are read and the material is stored on the controller. Its HTML
 * is then replaced by the MRAID creative, and, when the content view has a parent, the size and
 * confirm-area values go to the content view before onBannerReceived. Message 2, or a message 1
 * missing its type, material or HTML, reports onBannerFailedToReceiveAd.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solrelia.module.lib.ycm.android.ads.api.AdView;
import com.solrelia.module.lib.ycm.android.ads.base.AdMaterial;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

final class BannerMessageHandler extends Handler {
    private AdBannerController controller;


    private BannerMessageHandler(AdBannerController controller) {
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
            // The material is stored before it is checked, so even a failed message replaces the
            // controller's previous material, possibly with null.
            controller.mAdMateriadl = (AdMaterial) data.getSerializable("ad_material");
            if (adType == null || controller.mAdMateriadl == null || TextUtils.isEmpty(controller.mAdMateriadl.getcHtmlData())) {
                if (controller.mControllerListener != null) {
                    controller.mControllerListener.onBannerFailedToReceiveAd();
                }
                return;
            }
            // Utils.getMraidCretive builds the creative from the material, mData and the context,
            // and it overwrites the material's HTML.
            String cretive = Utils.getMraidCretive(controller.mContext, controller.mAdMateriadl, controller.mData);
            controller.mAdMateriadl.setcHtmlData(cretive);


            // Width and height stay 0 unless the parent is an AdView with layout params. Those
            // params may hold MATCH_PARENT or WRAP_CONTENT as negative values.
            int width = 0;
            int height = 0;
            // With no parent, nothing is set on the content view, yet onBannerReceived is still
            // reported below.
            if (controller.mContentView.getParent() != null) {
                if ((controller.mContentView.getParent() instanceof AdView)) {
                    AdView adView = (AdView) controller.mContentView.getParent();
                    if (adView.getLayoutParams() != null) {
                        width = adView.getLayoutParams().width;
                        height = adView.getLayoutParams().height;
                    }
                }
                int confirmX = 0;
                int confirmY = 0;
                int confirmWidth = 0;
                int confirmHeight = 0;
                // A null mData returns before any listener call, so neither received nor failed is
                // reported.
                if (controller.mData == null) {
                    return;
                }
                // Confirm values are decimal strings. A null leaves 0, for example "120" gives
                // 120, and a non-number leaves 0.
                if (controller.mData.getConfirmX() != null) {
                    confirmX = parseConfirm(controller.mData.getConfirmX());
                }
                if (controller.mData.getConfirmY() != null) {
                    confirmY = parseConfirm(controller.mData.getConfirmY());
                }
                if (controller.mData.getConfirmWidth() != null) {
                    confirmWidth = parseConfirm(controller.mData.getConfirmWidth());
                }
                if (controller.mData.getConfirmHeight() != null) {
                    confirmHeight = parseConfirm(controller.mData.getConfirmHeight());
                }
                if (controller.mData != null) {
                    controller.mContentView.setMdata(controller.mData);
                }
                controller.mContentView.setAdDownloadTrack(controller.mDownloadTrack);
                controller.mContentView.setContent(controller.mAdMateriadl,
                        width, height, confirmX, confirmY, confirmWidth, confirmHeight);
            }

            if (controller.mControllerListener != null) {
                controller.mControllerListener.onBannerReceived();
            }


        } else if (msg.what == 2) {
            if (controller.mControllerListener != null) {
                controller.mControllerListener.onBannerFailedToReceiveAd();
            }
        }
    }

    /**
     * The byte argument is not used; this constructor gives the package a way to reach the private
     * one.
     */
    BannerMessageHandler(AdBannerController controller, byte unused) {
        this(controller);
    }

    /**
     * A leading sign is accepted, so "-5" gives -5. Values outside the int range also throw
     * NumberFormatException and give 0.
     */
    private static int parseConfirm(String value) {
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


}
