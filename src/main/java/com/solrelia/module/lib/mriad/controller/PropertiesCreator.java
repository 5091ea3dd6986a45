/*
 * Lets the Android Parcelable machinery rebuild LibController.Properties through its Parcel
 * constructor, and allocate typed arrays of the requested size.
 */
package com.solrelia.module.lib.mriad.controller;

import android.os.Parcel;
import android.os.Parcelable;

final class PropertiesCreator implements Parcelable.Creator<LibController.Properties>
{

    @Override
    public LibController.Properties createFromParcel(Parcel parcel) {
        return new LibController.Properties(parcel);
    }

    @Override
    public LibController.Properties[] newArray(int size) {
        return new LibController.Properties[size];
    }

}
