/*
 * Maps the interstitial dialog's buttons onto adapter calls. The left button counts a click, calls
 * sendInterstitialCloseed(false) and then passes the ad's clk value to handleClick, in that order.
 * The right button only calls sendInterstitialCloseed(false). Showing the dialog reports a
 * successful show.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

import com.solrelia.module.lib.interstitial.DialogListener;

/**
 * 插屏广告-------------------------------------------------
 * ///////////////////////////////DialogListener-----------------------------------------------------
 */
final class ItlDialogListener implements DialogListener {

    /**
     * adapter.
     */
    private LibItlAdapter adapter;

    /**
     * @param adapter adapter
     */
    ItlDialogListener(LibItlAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onLeftClick() {
        adapter.sendInterstitialClickCount();
        adapter.sendInterstitialCloseed(false);
        adapter.handleClick(adapter.adInfo.getClk());
    }

    @Override
    public final void onRightClick() {
        adapter.sendInterstitialCloseed(false);
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        adapter.sendInterstitialShowSucceed();
    }
}
