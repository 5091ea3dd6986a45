/*
 * Lets the Android Parcelable machinery rebuild LibController.Dimensions from a Parcel through its
 * Parcel constructor, and allocate typed arrays of them.
 */
package com.solrelia.module.lib.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class DimensionsCreator implements Parcelable.Creator<LibController.Dimensions>
{

    @Override
    public LibController.Dimensions createFromParcel(Parcel parcel) {
        return new LibController.Dimensions(parcel);
    }

    @Override
    public LibController.Dimensions[] newArray(int size) {
        return new LibController.Dimensions[size];
    }
}
