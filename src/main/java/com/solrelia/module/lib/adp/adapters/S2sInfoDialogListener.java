/*
 * Tracks the adapter's info dialog. A dismissal reports dialog action "1" and sends the click
 * count, while an action click reports "2". When the dialog is shown, the layout's close-dialog
 * notification runs and, if JS counting is off, a click is counted through the core with the
 * ration tagged "1".
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.InfoDialogListener;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.LibCore;

final class S2sInfoDialogListener implements InfoDialogListener {

    S2sInfoDialogListener(LibS2sAdapter s2sAdapter) {
        adapter = s2sAdapter;
    }

    @Override
    public final void onDismissed() {
        if (adapter.webView != null && (adapter.webView instanceof AdViewContainer))
            ((AdViewContainer) adapter.webView).reporter.reportDialogAction("1");
        adapter.sendClickCount();
    }

    @Override
    public final void onActionClick() {
        if (adapter.webView != null && (adapter.webView instanceof AdViewContainer))
            ((AdViewContainer) adapter.webView).reporter.reportDialogAction("2");
    }

    @Override
    public final void onShown() {
        // configInterface is cast to LibLayout, so it has to be one whenever it is set.
        if (adapter.configInterface != null)
            ((LibLayout) adapter.configInterface).notifyCloseDialog();
        // Counts here only when JS counting is off, a flag that S2sRequestRunnable sets after
        // choosing the tracking scripts.
        if (!adapter.configCenter.getIsJsCount()) {
            // Any exception from counting is printed and swallowed so it does not escape the
            // callback.
            try {
                LibCore core = adapter.adsMogoCoreReference.get();
                if (core != null) {
                    adapter.getRation().tag = "1";
                    core.countClick(adapter.getRation());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private LibS2sAdapter adapter;
}
