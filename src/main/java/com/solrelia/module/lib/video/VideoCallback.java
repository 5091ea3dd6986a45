/*
 * Outcome of preparing a video: a local file path when ready, or a cancellation.
 */
package com.solrelia.module.lib.video;

public interface VideoCallback {
    void onVideoReady(String path);
    void onCancel();
}
