/*
 * Rebuilds a VideoItem from a Parcel by assigning its fields directly in a fixed read order, which
 * has to mirror the order in which the item was written.
 */
package com.solrelia.module.lib.itl.video.net;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable.Creator;

import java.util.HashMap;

final class VideoItemCreator implements Creator<VideoItem> {
    public final VideoItem[] newArray(int i) {
        return new VideoItem[i];
    }

    public final VideoItem createFromParcel(Parcel parcel) {
        VideoItem item = new VideoItem();
        item.id = parcel.readString();
        item.width = parcel.readInt();
        item.height = parcel.readInt();
        // Rect's constructor takes left, top, right and bottom, so the four bounds ints are read
        // in that order.
        item.bounds = new Rect(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt());
        item.title = parcel.readString();
        item.description = parcel.readString();
        item.iconUrl = parcel.readString();
        item.imageUrl = parcel.readString();
        item.videoUrl = parcel.readString();
        item.clickUrl = parcel.readString();
        item.params = new HashMap<>();
        // The map is preceded by its entry count, and each entry is a key string followed by a
        // value string. A repeated key keeps its last value. A count of zero or less leaves the
        // map empty.
        int count = parcel.readInt();
        for (int i = 0; i < count; i++) {
            String key = parcel.readString();
            String value = parcel.readString();
            item.params.put(key, value);
        }
        // This string follows the map entries, so a wrong entry count would misalign it.
        item.extra = parcel.readString();
        return item;
    }
}
