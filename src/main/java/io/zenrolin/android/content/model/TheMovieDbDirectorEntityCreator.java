/*
 * Rebuilds TheMovieDbDirectorEntity objects from a Parcel: createFromParcel passes the Parcel to
 * TheMovieDbDirectorEntity's Parcel constructor, and newArray returns a TheMovieDbDirectorEntity
 * array of the requested size whose slots all start null.
 */
package io.zenrolin.android.content.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TheMovieDbDirectorEntityCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return createEntity(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public TheMovieDbDirectorEntity createEntity(Parcel source) {
        return new TheMovieDbDirectorEntity(source);
    }

    public TheMovieDbDirectorEntity[] createArray(int size) {
        return new TheMovieDbDirectorEntity[size];
    }

}
