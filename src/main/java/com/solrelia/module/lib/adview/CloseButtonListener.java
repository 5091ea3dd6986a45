/*
 * Close-button click handler: dismisses only when an adapter exists and its onClickCloseButton
 * returns false; otherwise the dialog stays open.
 */
package com.solrelia.module.lib.adview;

import android.view.View;

final class CloseButtonListener implements View.OnClickListener {

	private AdConfigHelper owner;

	CloseButtonListener(AdConfigHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		if (owner.adapter != null && !owner.adapter.onClickCloseButton()) {
			owner.dismiss();
		}
	}
}
