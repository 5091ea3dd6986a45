/*
 * Click handler that cancels its dialog for any button, triggering the dialog's cancel handling.
 */
package com.solrelia.module.lib.util;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener{
	
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.cancel();
	}
}
