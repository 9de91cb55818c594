/*
 * Rebuilds WebsiteEntity objects from a Parcel: createFromParcel passes the Parcel to
 * WebsiteEntity's Parcel constructor, and newArray returns a WebsiteEntity array of the requested
 * size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WebsiteEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public WebsiteEntity createEntity(Parcel source) {
        return new WebsiteEntity(source);
    }

    public WebsiteEntity[] createArray(int size) {
        return new WebsiteEntity[size];
    }

}
