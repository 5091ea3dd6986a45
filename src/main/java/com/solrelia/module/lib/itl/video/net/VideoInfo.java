/*
 * Holds descriptive and layout data for one video and moves it between components as a Parcelable.
 * The setters are protected and the class is final, so only code in this package can assign
 * values. VideoInfoCreator rebuilds instances by writing the package-private fields directly, so
 * writeToParcel and createFromParcel must keep the same field order. Equality and hashing look at
 * the title alone, so two entries with the same title but different URLs compare equal.
 */
package com.solrelia.module.lib.itl.video.net;

import android.os.Parcel;
import android.os.Parcelable;

public final class VideoInfo implements Parcelable {
    /**
     * The platform uses this to rebuild instances from a Parcel. VideoInfoCreator defines the read
     * order.
     */
    public static final Creator<VideoInfo> CREATOR = new VideoInfoCreator();
    String title = null;
    String subtitle = null;
    boolean live;
    String cover = null;
    int duration;
    int width;
    int height;
    boolean hd;
    // only carried through the parcel; no setter
    boolean autoPlay;
    String url = null;

    public final String getTitle() {
        return this.title;
    }

    protected final void setTitle(String title) {
        this.title = title;
    }

    protected final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    protected final void setLive(boolean live) {
        this.live = live;
    }

    public final String getCover() {
        return this.cover;
    }

    protected final void setCover(String cover) {
        this.cover = cover;
    }

    public final int getDuration() {
        return this.duration;
    }

    protected final void setDuration(int duration) {
        this.duration = duration;
    }

    public final int getWidth() {
        return this.width;
    }

    protected final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return this.height;
    }

    protected final void setHeight(int height) {
        this.height = height;
    }

    protected final void setHd(boolean hd) {
        this.hd = hd;
    }

    protected final void setUrl(String url) {
        this.url = url;
    }

    public final int hashCode() {
        // Hashes only the title, which keeps it consistent with equals. A null title gives 31 + 0
        // = 31.
        return 31 + (this.title == null ? 0 : this.title.hashCode());
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact runtime class. Because the class is final, a subclass instance cannot
        // occur.
        if (getClass() != obj.getClass()) {
            return false;
        }
        VideoInfo videoInfo = (VideoInfo) obj;
        if (this.title == null) {
            if (videoInfo.title != null) {
                return false;
            }
        } else if (!this.title.equals(videoInfo.title)) {
            return false;
        }
        return true;
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * Writes ten values in a fixed order, with booleans written as 1 or 0. The flags argument i is
     * ignored. Any change to this order needs the same change in VideoInfoCreator.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeInt(this.live ? 1 : 0);
        parcel.writeString(this.cover);
        parcel.writeInt(this.duration);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.hd ? 1 : 0);
        parcel.writeInt(this.autoPlay ? 1 : 0);
        parcel.writeString(this.url);
    }
}
