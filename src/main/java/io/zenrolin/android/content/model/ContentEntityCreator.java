/*
 * Rebuilds ContentEntity objects from a Parcel for Android's Parcelable machinery:
 * createFromParcel hands the Parcel to ContentEntity's Parcel constructor, and newArray returns a
 * ContentEntity array whose slots start null.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ContentEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ContentEntity createEntity(Parcel source) {
        return new ContentEntity(source);
    }

    public ContentEntity[] createArray(int size) {
        return new ContentEntity[size];
    }

}
