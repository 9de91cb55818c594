/*
 * Rebuilds RedditEntity objects from a Parcel: createFromParcel passes the Parcel to
 * RedditEntity's Parcel constructor, and newArray returns a RedditEntity array of the requested
 * size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RedditEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public RedditEntity createEntity(Parcel source) {
        return new RedditEntity(source);
    }

    public RedditEntity[] createArray(int size) {
        return new RedditEntity[size];
    }

}
