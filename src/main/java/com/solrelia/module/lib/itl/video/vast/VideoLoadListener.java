package com.solrelia.module.lib.itl.video.vast;

/**
 * Result of VideoLoader.load.
 */
public interface VideoLoadListener {
    void onLoaded(VideoAd video);

    void onError(VideoLoadError error);
}
