/*
 * Rebuilds PictureEntity objects from a Parcel: createFromParcel passes the Parcel to
 * PictureEntity's Parcel constructor, and newArray returns a PictureEntity array of the requested
 * size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PictureEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public PictureEntity createEntity(Parcel source) {
        return new PictureEntity(source);
    }

    public PictureEntity[] createArray(int size) {
        return new PictureEntity[size];
    }

}
