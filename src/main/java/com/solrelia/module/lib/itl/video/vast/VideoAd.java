package com.solrelia.module.lib.itl.video.vast;

import com.solrelia.module.lib.itl.video.net.VideoAdItem;

/**
 * The video ad read from a VAST document: its media file URL.
 */
public final class VideoAd extends VideoAdItem {

    VideoAd(String mediaUrl) {
        this.videoPath = mediaUrl;
    }
}
