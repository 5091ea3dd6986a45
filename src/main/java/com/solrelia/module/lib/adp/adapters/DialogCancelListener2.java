/*
 * Cancels the download confirmation dialog when its negative button is pressed. The client passed
 * to the constructor is not kept.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnClickListener {
    DialogCancelListener2(ClickWebViewClient2 clickWebViewClient2) {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
