/*
 * Reacts to a custom ad's info dialog. Dismissal records dialog action "1" and calls onAdClick and
 * checkAppRepeated. The action button records "2" and may count the click through the core.
 * Showing the dialog calls notifyCloseDialog on configInterface cast to LibLayout.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.adview.AdViewContainer;
import com.solrelia.module.lib.adview.InfoDialogListener;
import com.solrelia.module.lib.adview.LibLayout;
import com.solrelia.module.lib.controller.LibCore;

final class PublicCustomLayoutListener implements InfoDialogListener {
	private PublicCustomAdapter adapter;
	PublicCustomLayoutListener(PublicCustomAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onDismissed() {
		if (adapter.webView != null && adapter.webView instanceof AdViewContainer) {
			((AdViewContainer)adapter.webView).touchTracker.trackDialogClick("1");
		}
		adapter.onAdClick();
		adapter.checkAppRepeated();
	}

	@Override
	public final void onActionClick() {
		if (adapter.webView != null && adapter.webView instanceof AdViewContainer) {
			((AdViewContainer)adapter.webView).touchTracker.trackDialogClick("2");
		}
		// ad types 2 and 16 count the click here unless counting is done by JS
		if(!adapter.configCenter.getIsJsCount()&& (adapter.configCenter.getAdType()==2||adapter.configCenter.getAdType()==16) ){
            // get() can return null, and the click count is then skipped.
            LibCore core =  adapter.adsMogoCoreReference.get();
            if(core!=null){
            	// The tag is set on the ration just before countClick receives it.
            	adapter.getRation().tag ="1";
                    core.countClick(adapter.getRation());
            }
		}
	}

	@Override
	public final void onShown() {
		LibLayout adsMOGOLayout = (LibLayout)adapter.configInterface;
		if(adsMOGOLayout != null) {
			adsMOGOLayout.notifyCloseDialog();
		}
	}
}
