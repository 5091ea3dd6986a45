package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

import com.solrelia.module.lib.adview.AdViewContainer;

/**
 * 取消按钮点击
 */
final class ItlCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * adapter
     */
    private LibItlAdapter adapter;

    /**
     * @param adapter adapter
     */
    ItlCancelClickListener(LibItlAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The dialog interface is cancelled first. Close tracking and closeDialog run only when
        // adapter.fullScreenDialog is set.
        dialogInterface.cancel();
        if (null != adapter.fullScreenDialog) {
            // 统计用户点击取消
            if (adapter.webView instanceof AdViewContainer && null != adapter.webView) {
                ((AdViewContainer) adapter.webView).contentView.trackDialogClose();
            }
            adapter.fullScreenDialog.closeDialog();
        }
    }
}
