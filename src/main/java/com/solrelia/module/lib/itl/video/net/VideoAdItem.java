package com.solrelia.module.lib.itl.video.net;

/**
 * A video ad ready to be played: the media address (remote URL or local /storage path).
 */
public class VideoAdItem {
    protected String videoPath;

    public final String getVideoPath() {
        return this.videoPath;
    }
}
