/*
 * Connects the S2s video adapter to its info dialog. Dismissal sends the interstitial click count.
 * Showing tags the adapter's ration with "1" and has the interstitial core count a click for it.
 * Action clicks do nothing.
 */
package com.solrelia.module.lib.adp.adapters;

import com.solrelia.module.lib.adview.InfoDialogListener;
import com.solrelia.module.lib.interstitial.LibInterstitialCore;

final class S2sClickListener implements InfoDialogListener{

	/** S2s 适配 */
	private LibS2sVideoAdapter adapter;
	
	private LibInterstitialCore core;

	S2sClickListener(LibS2sVideoAdapter adapter,LibInterstitialCore core){
		this.adapter = adapter;
		this.core = core;
	}
	
	@Override
	public void onDismissed() {
		adapter.sendInterstitialClickCount();
	}

	@Override
	public void onActionClick() {

	}

	@Override
	public void onShown() {
		try {
			if(core!=null){
				// The tag is set before countClick so the counted ration carries it; errors from
				// either call are printed and ignored.
				adapter.getRation().tag = "1";
				core.countClick(adapter.getRation());
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
}
