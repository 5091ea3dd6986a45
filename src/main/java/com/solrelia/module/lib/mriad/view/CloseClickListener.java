/*
 * Click handler that forwards every click on its view to close() on the web view it was built
 * with.
 */
package com.solrelia.module.lib.mriad.view;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private LibRMWebView webView;
	
	CloseClickListener(LibRMWebView webView) {
		this.webView = webView;
	}
	
	@Override
	public final void onClick(View v) {
		this.webView.close();
	}

}
