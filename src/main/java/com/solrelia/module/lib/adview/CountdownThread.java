/*
 * Runs a once-per-second countdown for a ShowFullScreenDialog on a background thread, posting each
 * remaining time to the dialog's handler so that text updates and closing happen on that handler's
 * thread.
 */
package com.solrelia.module.lib.adview;

public final class CountdownThread extends Thread {
    private ShowFullScreenDialog dialog;

    public CountdownThread(ShowFullScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        try {
            // An interrupt during sleep is only printed, so the loop keeps going until
            // autoCloseEnabled reads false.
            while (dialog.autoCloseEnabled) {
                try {
                    // The remaining time is taken before elapsed grows, so countdownMillis 5000
                    // posts 5000, 4000, 3000, 2000, 1000 and then 0.
                    dialog.handler.post(new CountdownUpdater(dialog, dialog.countdownMillis - dialog.elapsed * 1000));
                    dialog.elapsed++;
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }
}
