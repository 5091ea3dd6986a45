/*
 * Runnable that dismisses the ItstDialog it was built with, so dismissal can be stored or posted
 * as a task.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

/**
 * 关闭dialog <br>
 * DialogDismissRunnable
 */
final class DialogDismissRunnable implements Runnable {
	
	private ItstDialog dialog;
	
	DialogDismissRunnable (ItstDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.dismiss();
	}

}
