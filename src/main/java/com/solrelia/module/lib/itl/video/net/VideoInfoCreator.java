/*
 * Rebuilds a VideoInfo from a Parcel by reading values in the same order that writeToParcel wrote
 * them, and allocates typed arrays for the platform.
 */
package com.solrelia.module.lib.itl.video.net;

import android.os.Parcel;
import android.os.Parcelable.Creator;

final class VideoInfoCreator implements Creator<VideoInfo> {
    VideoInfoCreator() {
    }

    public final VideoInfo[] newArray(int i) {
        return new VideoInfo[i];
    }

    public final VideoInfo createFromParcel(Parcel parcel) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.title = parcel.readString();
        videoInfo.subtitle = parcel.readString();
        boolean live = true;
        // Only an int of exactly 1 gives true. Any other value, not only 0, is read as false.
        if (parcel.readInt() != 1) {
            live = false;
        }
        videoInfo.live = live;
        videoInfo.cover = parcel.readString();
        videoInfo.duration = parcel.readInt();
        videoInfo.width = parcel.readInt();
        videoInfo.height = parcel.readInt();
        if (parcel.readInt() == 1) {
            videoInfo.hd = true;
        } else {
            videoInfo.hd = false;
        }
        if (parcel.readInt() == 1) {
            videoInfo.autoPlay = true;
        } else {
            videoInfo.autoPlay = false;
        }
        // The URL is read last, matching its final position in writeToParcel.
        videoInfo.url = parcel.readString();
        return videoInfo;
    }
}
