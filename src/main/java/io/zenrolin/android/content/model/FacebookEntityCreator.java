/*
 * Rebuilds FacebookEntity objects from a Parcel: createFromParcel passes the Parcel to
 * FacebookEntity's Parcel constructor, and newArray returns a FacebookEntity array of the
 * requested size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class FacebookEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public FacebookEntity createEntity(Parcel source) {
        return new FacebookEntity(source);
    }

    public FacebookEntity[] createArray(int size) {
        return new FacebookEntity[size];
    }

}
