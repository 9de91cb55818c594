/*
 * Rebuilds WikipediaEntity objects from a Parcel: createFromParcel passes the Parcel to
 * WikipediaEntity's Parcel constructor, and newArray returns a WikipediaEntity array of the
 * requested size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WikipediaEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public WikipediaEntity createEntity(Parcel source) {
        return new WikipediaEntity(source);
    }

    public WikipediaEntity[] createArray(int size) {
        return new WikipediaEntity[size];
    }

}
