/*
 * Receives a single notification once a polled network becomes available.
 */
package com.solrelia.module.lib.util;

public interface NetworkCallback {
	void onNetworkAvailable();
}
