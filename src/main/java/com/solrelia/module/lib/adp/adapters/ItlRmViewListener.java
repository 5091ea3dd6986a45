/*
 * Receives callbacks from the interstitial's LibRMWebView, and only three of them lead to adapter
 * actions: onAdSucceed and onAdFailure become the request result, and a default close dismisses
 * the config helper. All other callbacks only log. Every boolean callback returns false.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.L;

/**
 * 插屏广告（mogo）- -------------------------------------------
 * ////////////////////////////LibRmViewListener------------------------------------------------------
 */
final class ItlRmViewListener implements LibRMWebView.LibRmViewListener {

    /** adapter. */
    private LibItlAdapter adapter;

    /**
     * @param adapter adapter
     */
    ItlRmViewListener(LibItlAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onDefaultClose() {
        // A default close dismisses the wrapper dialog, whose cancel listener reports the close.
        if (null != adapter.adConfigHelper) {
            adapter.adConfigHelper.dismiss();
        }
        return false;
    }

    @Override
    public final boolean onResizeClose() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");

        return false;
    }

    @Override
    public final boolean onResize() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onResize");
        return false;
    }

    @Override
    public final boolean onExpandClose() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");

        return false;
    }

    @Override
    public final boolean onExpand() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
        return false;
    }

    @Override
    public final void onAdSucceed() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
        // onAdSucceed and onAdFailure are the only places where this listener reports a request
        // result. If the web view calls neither, this listener reports nothing.
        adapter.sendInterstitialRequestResult(true);
    }

    @Override
    public final void onAdStop() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
    }

    @Override
    public final void onAdStart() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
    }

    @Override
    public final void onAdFailure() {
        L.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
        adapter.sendInterstitialRequestResult(false);
    }

    @Override
    public final void handleRequest(String url) {
        L.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
    }

}
