/*
 * Dialog button listener for a download confirmation. On confirmation it starts a download of the
 * stored link using the adapter's S2sEntity fields and URL list, records a download event when the
 * ad view is an AdViewContainer, and then sends the click count.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.util.LibUtilTool;

import java.util.List;

final class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {

    DownloadConfirmListener(LibS2sAdapter s2sAdapter, String link, List urls) {
        this.adapter = s2sAdapter;
        downloadPath = link;
        urlList = urls;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Every argument except the link and URL list is read from adapter.s2sEntity at click
        // time, so the entity must still be set when the user confirms.
        LibUtilTool.startDownload(adapter.s2sEntity.getPromptInstall(), downloadPath, adapter.s2sEntity.getTitle(), adapter.activity, adapter.s2sEntity.getPkg(), adapter.s2sEntity.getIurl(), adapter.s2sEntity.getRurl(), adapter.s2sEntity.getDurl(), urlList);
        if (adapter.webView != null && (adapter.webView instanceof AdViewContainer))
            ((AdViewContainer) adapter.webView).reporter.reportDownload(2);
        adapter.sendClickCount();
    }

    private LibS2sAdapter adapter;
    private String downloadPath;
    private List urlList;
}
