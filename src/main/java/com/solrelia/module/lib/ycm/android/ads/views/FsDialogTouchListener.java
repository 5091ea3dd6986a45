/*
 * Delegates the dialog's touches to its mAdOnTouchListener and returns that listener's result;
 * with none set it returns false, so the touch is not consumed.
 */
package com.solrelia.module.lib.ycm.android.ads.views;

import android.view.MotionEvent;
import android.view.View;

final class FsDialogTouchListener implements View.OnTouchListener{
	private FsDialog fsDialog;

	public FsDialogTouchListener(FsDialog fsDialog) {
		super();
		this.fsDialog = fsDialog;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	public final boolean onTouch(View view, MotionEvent event) {
		if (fsDialog.mAdOnTouchListener != null) {
			return fsDialog.mAdOnTouchListener.onTouch(view, event);
		}
		return false;
	}
}
