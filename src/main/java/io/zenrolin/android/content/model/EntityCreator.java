/*
 * Rebuilds Entity objects from a Parcel: createFromParcel passes the Parcel to Entity's Parcel
 * constructor, and newArray returns an Entity array of the requested size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class EntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public Entity createEntity(Parcel source) {
        return new Entity(source);
    }

    public Entity[] createArray(int size) {
        return new Entity[size];
    }

}
