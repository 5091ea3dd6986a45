package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

final class DialogCancelListener implements android.content.DialogInterface.OnClickListener {
    DialogCancelListener(LibS2sAdapter libs2sadapter) {
    }

    DialogCancelListener(PublicCustomInterstitialAdapter adapter) {
    }

    public final void onClick(DialogInterface dialoginterface, int j) {
        dialoginterface.cancel();
    }
}
