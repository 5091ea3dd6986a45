package com.solrelia.module.lib.itl.video.net;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A video ad entry. writeToParcel writes in the order VideoItemCreator reads.
 */
public final class VideoItem implements Parcelable {
    public static final Creator<VideoItem> CREATOR = new VideoItemCreator();
    String id;
    int width;
    int height;
    Rect bounds;
    String title;
    String description;
    String iconUrl;
    String imageUrl;
    String videoUrl;
    String clickUrl;
    HashMap<String, String> params;
    String extra;

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        Rect rect = this.bounds == null ? new Rect() : this.bounds;
        parcel.writeInt(rect.left);
        parcel.writeInt(rect.top);
        parcel.writeInt(rect.right);
        parcel.writeInt(rect.bottom);
        parcel.writeString(this.title);
        parcel.writeString(this.description);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.imageUrl);
        parcel.writeString(this.videoUrl);
        parcel.writeString(this.clickUrl);
        if (this.params == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(this.params.size());
            for (Map.Entry<String, String> entry : this.params.entrySet()) {
                parcel.writeString(entry.getKey());
                parcel.writeString(entry.getValue());
            }
        }
        parcel.writeString(this.extra);
    }
}
