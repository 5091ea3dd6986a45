/*
 * Runs when the user confirms leaving the download screen: it stops any running download thread,
 * reports a stats event if a listener is set, then finishes the activity.
 */
package com.solrelia.module.lib.video;

final class CloseCallbackAdapter implements ExitCallback {
    private CloseClickListener2 parent = null;

    CloseCallbackAdapter(CloseClickListener2 parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirmed() {
        if (parent.downloader.downloadThread != null) {
            // cancel only sets a flag, so the thread stops at its next read rather than at once.
            parent.downloader.downloadThread.cancel();
        }

        if (parent.downloader.statsListener != null) {
            parent.downloader.statsListener.reportEvent("0", "0");
        }

        parent.activity.finish();
    }
}
