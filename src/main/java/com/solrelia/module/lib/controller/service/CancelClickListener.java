/*
 * Dialog button handler that only cancels the dialog it is attached to; the service argument is
 * ignored.
 */
package com.solrelia.module.lib.controller.service;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	CancelClickListener(UpdateService updateService) {
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}
}
