/*
 * Called by UrlWebViewClient with each URL a web view tries to load.
 */
package com.solrelia.module.lib.video;

public interface UrlCallback {
    void onUrlLoad(String url);
}
