package com.solrelia.module.lib.ycm.android.ads.listener;

import android.app.Activity;

/**
 * Events of the in-app landing page.
 */
public interface OnLandingPageListener {
	void OnShareJSInit();

	void OnShare(Activity activity);

	void OnClose();

	void OnExpand();

	void OnUnExpand();

	void OnForward();

	void OnBack();
}
