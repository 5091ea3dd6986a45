/*
 * Dialog button listener that only cancels the dialog it is attached to.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;

 final class CancelDialogListener implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}
