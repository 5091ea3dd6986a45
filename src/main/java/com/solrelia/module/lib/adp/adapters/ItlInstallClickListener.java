/*
 * Handles the install button of the advertiser's prompt dialog. It starts the download through
 * LibUtilTool, passing the ad's prompt, title, package and URL fields with the host activity and
 * the track list given at construction. It then tracks the install click on the content view, and
 * counts the click natively unless the config center says JavaScript does the counting. Last, it
 * closes the full-screen dialog.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.util.LibUtilTool;

import java.util.List;

/**
 * 广告主弹出框安装按钮点击
 */
final class ItlInstallClickListener implements DialogInterface.OnClickListener {
    /**
     * adapter
     */
    private LibItlAdapter adapter;
    /**
     * 安装按钮文字
     */
    private String installText;
    /**
     * 点击回调
     */
    private List trackList;

    /**
     * @param adapter     adapter
     * @param installText 安装按钮文字
     * @param trackList   点击后回调
     */
    ItlInstallClickListener(LibItlAdapter adapter, String installText, List trackList) {
        this.adapter = adapter;
        this.installText = installText;
        this.trackList = trackList;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        LibUtilTool.startDownload(adapter.adInfo.getPromptInstall(), installText,
                adapter.adInfo.getTitle(), adapter.hostActivity, adapter.adInfo.getPkg(),
                adapter.adInfo.getIurl(), adapter.adInfo.getRurl(), adapter.adInfo.getDurl(),
                trackList);

        // 统计用户点击安装
        if (adapter.webView instanceof AdViewContainer && null != adapter.webView) {
            ((AdViewContainer) adapter.webView).contentView.trackClick(2);
        }
        if (!adapter.configCenter.getIsJsCount()) {
            adapter.sendInterstitialClickCount();
        }

        // 关闭对话框
        if (null != adapter.fullScreenDialog) {
            // The dialog close is tracked before closeDialog runs, and both happen only when a
            // full-screen dialog exists. With no dialog, a click still starts the download and
            // records the click.
            if (adapter.webView instanceof AdViewContainer && null != adapter.webView) {
                ((AdViewContainer) adapter.webView).contentView.trackDialogClose();
            }
            adapter.fullScreenDialog.closeDialog();
        }
    }
}
