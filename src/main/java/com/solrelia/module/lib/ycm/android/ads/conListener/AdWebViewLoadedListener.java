/*
 * Single callback that signals an ad's web view has finished loading.
 */
package com.solrelia.module.lib.ycm.android.ads.conListener;

public interface AdWebViewLoadedListener {

	public void onWebViewLoadFinished();
}
