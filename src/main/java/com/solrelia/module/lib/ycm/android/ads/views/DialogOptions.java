package com.solrelia.module.lib.ycm.android.ads.views;

/**
 * Close settings of an interstitial, built when its page has loaded.
 */
final class DialogOptions {
	Boolean customClose;
	Integer width;
	Integer height;
	Runnable dismissRunnable;
}
