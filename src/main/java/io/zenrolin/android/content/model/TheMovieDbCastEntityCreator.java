/*
 * Rebuilds TheMovieDbCastEntity objects from a Parcel: createFromParcel passes the Parcel to
 * TheMovieDbCastEntity's Parcel constructor, and newArray returns a TheMovieDbCastEntity array of
 * the requested size whose slots all start null.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TheMovieDbCastEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TheMovieDbCastEntity createEntity(Parcel source) {
        return new TheMovieDbCastEntity(source);
    }

    public TheMovieDbCastEntity[] createArray(int size) {
        return new TheMovieDbCastEntity[size];
    }

}
