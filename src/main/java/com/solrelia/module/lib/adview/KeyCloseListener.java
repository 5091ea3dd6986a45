/*
 * Back-key handler that lets the adapter consume a back press. Returning false passes the event on
 * to the dialog's default handling, which cancels it.
 */
package com.solrelia.module.lib.adview;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class KeyCloseListener implements DialogInterface.OnKeyListener {
    private AdConfigHelper owner;

    KeyCloseListener(AdConfigHelper owner) {
        this.owner = owner;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Key listeners receive both the down and the up event, so a back press seen at count 0
        // consults the adapter and the event that follows resets the count.
        if (keyCode == KeyEvent.KEYCODE_BACK && owner.keyPressCount == 0) {
            owner.keyPressCount++;

            if (owner.adapter != null && owner.adapter.onClickCloseButton()) {
                return true;
            }

        } else {
            owner.keyPressCount = 0;
        }

        return false;
    }
}
