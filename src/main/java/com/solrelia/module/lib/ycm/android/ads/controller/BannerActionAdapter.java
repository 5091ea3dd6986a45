/*
 * Banner action listener whose constructor ignores its arguments and whose share and JS-init
 * callbacks do nothing, so it only satisfies the interface.
 */
package com.solrelia.module.lib.ycm.android.ads.controller;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;

final class BannerActionAdapter implements OnActionListener {
    public BannerActionAdapter(AdBannerController adBannerController, int flagBanner) {
    }

    @Override
    public final void OnShare(Activity activity) {
    }

    @Override
    public final void OnJSInit(Activity activity) {
    }
}
