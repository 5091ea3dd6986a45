/*
 * Runs on the dialog handler's thread. It shows the whole seconds left in countdownView, or closes
 * the dialog once less than a second remains.
 */
package com.solrelia.module.lib.adview;

public final class CountdownUpdater implements Runnable {
    private ShowFullScreenDialog dialog;
    private int remainingMillis;

    public CountdownUpdater(ShowFullScreenDialog dialog, int remainingMillis) {
        this.dialog = dialog;
        this.remainingMillis = remainingMillis;
    }

    @Override
    public final void run() {
        // Integer division truncates, so 1999 ms shows 1 and 999 ms closes.
        if (this.remainingMillis / 1000 > 0) {
            this.dialog.countdownView.setText("广告将在" + this.remainingMillis / 1000 + "秒以后关闭");
            return;
        }
        ShowFullScreenDialog.access$3800(this.dialog, false);
        this.dialog.closeDialog();
    }
}
