/*
 * Rebuilds BuyData from a Parcel through BuyData's Parcel constructor, and makes BuyData arrays of
 * the requested size.
 */
package com.app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelCreator implements Parcelable.Creator<BuyData> {
    @Override
    public BuyData createFromParcel(Parcel in) {
        return new BuyData(in);
    }
    @Override
    public BuyData[] newArray(int size) {
        return new BuyData[size];
    }
}
