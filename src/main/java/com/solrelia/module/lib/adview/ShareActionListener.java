/*
 * Passes share events on to the static landing page listener on LibWebView and does nothing when
 * none is set; the constructor argument is not stored.
 */
package com.solrelia.module.lib.adview;

import android.app.Activity;

import com.solrelia.module.lib.ycm.android.ads.listener.OnActionListener;

final class ShareActionListener implements OnActionListener {
    ShareActionListener(LibWebView lpActivity) {
    }
    
    @Override
    public final void OnShare(Activity v) {
        if (null != LibWebView.landingPageListener) {
            LibWebView.landingPageListener.OnShare(v);
        }
    }
    
    @Override
    public final void OnJSInit(Activity v) {
        // Only the init callback is passed on here; the activity argument is not.
        if (null != LibWebView.landingPageListener) {
            LibWebView.landingPageListener.OnShareJSInit();
        }
    }
}
