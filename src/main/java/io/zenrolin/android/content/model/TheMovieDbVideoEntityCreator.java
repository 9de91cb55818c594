/*
 * Rebuilds TheMovieDbVideoEntity objects from a Parcel: createFromParcel passes the Parcel to
 * TheMovieDbVideoEntity's Parcel constructor, and newArray returns a TheMovieDbVideoEntity array
 * of the requested size whose slots all start null.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TheMovieDbVideoEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TheMovieDbVideoEntity createEntity(Parcel source) {
        return new TheMovieDbVideoEntity(source);
    }

    public TheMovieDbVideoEntity[] createArray(int size) {
        return new TheMovieDbVideoEntity[size];
    }

}
