/*
 * Callbacks for action taps, dismissal and showing of an info dialog.
 */
package com.solrelia.module.lib.adview;

public interface InfoDialogListener {
    void onActionClick();

    void onDismissed();

    void onShown();
}
