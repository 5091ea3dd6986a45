/*
 * Dialog button listener that only cancels the dialog. Both constructors ignore their adapter
 * argument, so the same behaviour serves either adapter type.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    DialogCancelListener(LibS2sAdapter s2sAdapter) {
    }

    DialogCancelListener(PublicCustomInterstitialAdapter adapter) {
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
