/*
 * Rebuilds ShowtimeEntity objects from a Parcel: createFromParcel passes the Parcel to
 * ShowtimeEntity's Parcel constructor, and newArray returns a ShowtimeEntity array of the
 * requested size with null slots.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ShowtimeEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public ShowtimeEntity createEntity(Parcel source) {
        return new ShowtimeEntity(source);
    }

    public ShowtimeEntity[] createArray(int size) {
        return new ShowtimeEntity[size];
    }

}
