/*
 * Callback that runs when the dialog's web view finishes loading. It first notifies the dialog's
 * own load listener. It then rebuilds the dialog options, from the MRAID bundle when the material
 * is MRAID. When those options ask for no custom close, it shows the built-in close button. The
 * close image is read from the assets through Utils first, with a raw asset stream as the
 * fallback.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solrelia.module.lib.util.LibUtilTool;
import com.solrelia.module.lib.ycm.android.ads.conListener.AdWebViewLoadedListener;
import com.solrelia.module.lib.ycm.android.ads.util.Utils;

import java.io.IOException;
import java.io.InputStream;

/**
 * web view loaded listener <br>
 * DialogWebViewLoadedListener
 */
final class DialogWebViewLoadedListener implements AdWebViewLoadedListener {

    private ItstDialog dialog;

    DialogWebViewLoadedListener(ItstDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onWebViewLoadFinished() {
        if (dialog.mAdWebLoadedListener != null) {
            dialog.mAdWebLoadedListener.onWebViewLoadFinished();
        }

        // Non-MRAID material passes a null bundle to getOptions.
        Bundle bundle = null;
        if (dialog.mAdMaterial.isMraid()) {
            bundle = dialog.mWebView.getJavascriptInterface().getItstBundler();
        }
        dialog.mOptions = dialog.getOptions(bundle);


        // customClose is a Boolean, so null leaves the button as it was; only an explicit false
        // shows the built-in button.
        if (dialog.mOptions != null && dialog.mOptions.customClose != null
                && !dialog.mOptions.customClose) {
            Bitmap bitmap = Utils.loadAssetsBitmap(dialog.mContext, "ycm_mraid_close.png");

            if (bitmap == null) {
                InputStream imgInputStream = LibUtilTool
                        .openAsset(dialog.mContext, "ycm_mraid_close.png");
                try {
                    bitmap = Utils.convertStreamToBitmap(imgInputStream);
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is closed even when decoding throws.
                    Utils.closeStream(imgInputStream);
                }
            }
            dialog.mCloseButton.setVisibility(View.VISIBLE);
            dialog.mCloseButton.setImageBitmap(bitmap);
            dialog.mCloseButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            dialog.mCloseButton.requestLayout();
        }

    }

}
