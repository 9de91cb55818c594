/*
 * Rebuilds SourceEntity objects from a Parcel: createFromParcel passes the Parcel to
 * SourceEntity's Parcel constructor, and newArray returns a SourceEntity array of the requested
 * size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public SourceEntity createEntity(Parcel source) {
        return new SourceEntity(source);
    }

    public SourceEntity[] createArray(int size) {
        return new SourceEntity[size];
    }

}
