/*
 * A dialog button listener that only cancels the dialog; the adapter passed in is not kept.
 */
package com.solrelia.module.lib.adp.adapters;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class PublicCustomCancelListener implements OnClickListener {
	PublicCustomCancelListener(PublicCustomAdapter adapter) {
		
	}
	
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
