/*
 * Reacts to events from the interstitial's info dialog. When the adapter's webView is an
 * AdViewContainer, a dismissal or an action click is tracked on its content view. When the config
 * center says counting is not done by JavaScript, the event is also counted natively: a dismissal
 * through the adapter, a show through the core. The adapter and core stay held for the listener's
 * whole life, and a null core makes the show count a no-op.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.InfoDialogListener;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;

/**
 * 插屏广告（mogo）---------------------------------------------
 * //////////////////////////////InfoDialogListener------------------------------------------------------
 */
final class ItlCoreListener implements InfoDialogListener {
    /**
     * adapter.
     */
    private LibItlAdapter adapter;
    /**
     * core
     */
    private LibInterstitialCore core;


    /**
     * @param adapter adapter
     * @param core    LibInterstitialCore
     */
    ItlCoreListener(LibItlAdapter adapter, LibInterstitialCore core) {
        this.adapter = adapter;
        this.core = core;
    }

    @Override
    public final void onDismissed() {
        // 统计用户关闭
        if (adapter.webView instanceof AdViewContainer && null != adapter.webView) {
            ((AdViewContainer) adapter.webView).contentView.trackAction("1");
        }
        if (!adapter.configCenter.getIsJsCount()) {
            adapter.sendInterstitialClickCount();
        }

    }

    @Override
    public final void onActionClick() {
        // 统计用户点击下载
        if (adapter.webView instanceof AdViewContainer && null != adapter.webView) {
            ((AdViewContainer) adapter.webView).contentView.trackAction("2");
        }

    }

    @Override
    public final void onShown() {
        // For the native show count, the ration's tag is set to "1" before countClick receives the
        // ration. Any exception is only printed, so a counting failure never reaches the dialog's
        // display path.
        if (!adapter.configCenter.getIsJsCount()) {
            try {
                if (null != core) {
                    adapter.getRation().tag = "1";
                    core.countClick(adapter.getRation());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
