/*
 * Rebuilds LibController.PlayerProperties objects from a Parcel for Android's Parcelable
 * framework, and allocates typed arrays of them.
 */
package com.solrelia.module.lib.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerPropertiesCreator implements Parcelable.Creator<LibController.PlayerProperties>
{

    @Override
    public LibController.PlayerProperties createFromParcel(Parcel parcel) {
        // The PlayerProperties constructor does the reading, so it must read fields in the same
        // order they were written to the parcel.
        return new LibController.PlayerProperties(parcel);
    }

    @Override
    public LibController.PlayerProperties[] newArray(int size) {
        return new LibController.PlayerProperties[size];
    }
}
