/*
 * Click handler that closes an ItstDialog by running the dismiss runnable stored in the dialog's
 * options; it does nothing while those options or that runnable are unset.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.view.View;

/**
 * on click listener <br>
 * DialogClickListener
 */
final class DialogClickListener implements View.OnClickListener {

	private ItstDialog dialog;

	DialogClickListener(ItstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.mOptions != null && dialog.mOptions.dismissRunnable != null) {
			dialog.mOptions.dismissRunnable.run();
		}
	}

}
