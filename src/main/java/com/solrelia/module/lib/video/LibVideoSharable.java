package com.solrelia.module.lib.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Carries an object that is not Parcelable through an Intent inside this process. The object stays
 * in a static map under its key; only the key is parcelled. obj() keeps the entry, because a
 * recreated activity reads the same Intent again.
 */
public final class LibVideoSharable implements Parcelable
{

    public static final Creator<LibVideoSharable> CREATOR = new LibVideoSharableCreator();
    private static final HashMap<String, Object> objects = new HashMap<String, Object>();

    private final String key;

    public LibVideoSharable(Object obj, String key)
    {
        this.key = key;
        synchronized(objects)
        {
            objects.put(key, obj);
        }
    }

    LibVideoSharable(Parcel parcel)
    {
        key = parcel.readString();
    }

    public final Object obj()
    {
        synchronized(objects)
        {
            return objects.get(key);
        }
    }

    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(key);
    }
}
