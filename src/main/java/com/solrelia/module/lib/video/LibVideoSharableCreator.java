/*
 * Parcelable creator that rebuilds a LibVideoSharable from a parcel and allocates typed arrays, as
 * Android's Parcelable contract requires.
 */
package com.solrelia.module.lib.video;

import android.os.Parcel;
import android.os.Parcelable;

final class LibVideoSharableCreator
    implements Parcelable.Creator<LibVideoSharable>
{

    public final LibVideoSharable[] newArray(int i)
    {
        // The slots of the returned array start as null.
        return new LibVideoSharable[i];
    }

    public final LibVideoSharable createFromParcel(Parcel parcel)
    {
        return new LibVideoSharable(parcel);
    }



    LibVideoSharableCreator()
    {
        super();
    }
}
