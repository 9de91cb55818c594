/*
 * Rebuilds ReportEntity objects from a Parcel: createFromParcel passes the Parcel to
 * ReportEntity's Parcel constructor, and newArray returns a ReportEntity array of the requested
 * size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ReportEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ReportEntity createEntity(Parcel source) {
        return new ReportEntity(source);
    }

    public ReportEntity[] createArray(int size) {
        return new ReportEntity[size];
    }

}
