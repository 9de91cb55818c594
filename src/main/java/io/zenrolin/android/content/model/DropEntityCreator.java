/*
 * Rebuilds DropEntity objects from a Parcel: createFromParcel passes the Parcel to DropEntity's
 * Parcel constructor, and newArray returns a DropEntity array of the requested size with null
 * slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DropEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public DropEntity createEntity(Parcel source) {
        return new DropEntity(source);
    }

    public DropEntity[] createArray(int size) {
        return new DropEntity[size];
    }

}
