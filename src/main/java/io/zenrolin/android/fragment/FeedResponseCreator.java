/*
 * Parcelable creator that rebuilds FeedFragment.Response objects from a Parcel and allocates typed
 * arrays of them.
 */
package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedResponseCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readResponse(source);
    }

    /**
     * Typed helpers that the raw Creator methods delegate to, so callers get Response values
     * without casts.
     */
    public FeedFragment.Response readResponse(Parcel source) {
        return new FeedFragment.Response(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newResponseArray(size);
    }

    public FeedFragment.Response[] newResponseArray(int size) {
        return new FeedFragment.Response[size];
    }
}
