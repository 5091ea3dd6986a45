/*
 * Two no-argument callbacks through which a fetch reports failure or success, with no payload.
 */
package com.solrelia.module.lib.itl.video.net;

public interface VideoFetchListener {
    void onError();

    void onSuccess();
}
