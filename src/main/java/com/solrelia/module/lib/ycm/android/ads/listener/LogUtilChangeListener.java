package com.solrelia.module.lib.ycm.android.ads.listener;

public interface LogUtilChangeListener {
	void onChanged();
}
