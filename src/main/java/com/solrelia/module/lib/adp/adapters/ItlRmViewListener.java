package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.mriad.view.LibRMWebView;
import com.solrelia.module.lib.util.LibLog;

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
        // A default close is forwarded as a right click on closeListener, but only if one is set.
        if (null != adapter.closeListener) {
            adapter.closeListener.onRightClick();
        }
        return false;
    }

    @Override
    public final boolean onResizeClose() {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo onResizeClose");

        return false;
    }

    @Override
    public final boolean onResize() {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo onResize");
        return false;
    }

    @Override
    public final boolean onExpandClose() {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo onExpandClose");

        return false;
    }

    @Override
    public final boolean onExpand() {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo onExpand");
        return false;
    }

    @Override
    public final void onAdSucceed() {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo onAdSucceed");
        // Only onAdSucceed and onAdFailure report a request result. The other callbacks only log,
        // and the boolean ones all return false.
        adapter.sendInterstitialRequestResult(true);
    }

    @Override
    public final void onAdStop() {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo onAdStop");
    }

    @Override
    public final void onAdStart() {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo onAdStart");
    }

    @Override
    public final void onAdFailure() {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo onAdFailure");
        adapter.sendInterstitialRequestResult(false);
    }

    @Override
    public final void handleRequest(String url) {
        LibLog.d("AdsMOGO SDK", "s2s Rm mogo handleRequest");
    }

}
