/*
 * Rebuilds LikeEntity objects from a Parcel: createFromParcel passes the Parcel to LikeEntity's
 * Parcel constructor, and newArray returns a LikeEntity array of the requested size with null
 * slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class LikeEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public LikeEntity createEntity(Parcel source) {
        return new LikeEntity(source);
    }

    public LikeEntity[] createArray(int size) {
        return new LikeEntity[size];
    }

}
