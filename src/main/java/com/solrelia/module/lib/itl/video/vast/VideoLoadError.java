package com.solrelia.module.lib.itl.video.vast;

/**
 * Why a VAST document gave no video.
 */
public final class VideoLoadError {
    private final Exception reason;

    VideoLoadError(Exception reason) {
        this.reason = reason;
    }

    public final Exception getReason() {
        return this.reason;
    }
}
