package com.solrelia.module.lib.ycm.android.ads.listener;

import android.app.Activity;

public interface OnActionListener {
	void OnShare(Activity activity);

	void OnJSInit(Activity activity);
}
