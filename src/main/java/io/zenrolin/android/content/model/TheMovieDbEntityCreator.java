/*
 * Rebuilds TheMovieDbEntity objects from a Parcel: createFromParcel passes the Parcel to
 * TheMovieDbEntity's Parcel constructor, and newArray returns a TheMovieDbEntity array of the
 * requested size whose slots start null.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TheMovieDbEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TheMovieDbEntity createEntity(Parcel source) {
        return new TheMovieDbEntity(source);
    }

    public TheMovieDbEntity[] createArray(int size) {
        return new TheMovieDbEntity[size];
    }

}
