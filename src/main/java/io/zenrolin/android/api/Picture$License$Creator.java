package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Builds Picture$License from a Parcel through its Parcel constructor. newArray serves when Parcel
 * reads arrays of it.
 */
final class Picture$License$Creator implements Parcelable.Creator<Picture$License> {

    @Override
    public Picture$License createFromParcel(Parcel in) {
        return new Picture$License(in);
    }

    @Override
    public Picture$License[] newArray(int size) {
        return new Picture$License[size];
    }
}
