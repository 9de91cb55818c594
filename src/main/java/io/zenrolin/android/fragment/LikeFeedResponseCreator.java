/*
 * Raw Parcelable.Creator whose untyped createFromParcel and newArray hand off to the typed
 * fromParcel and newItemArray. Code in the package can therefore get Response values without
 * casts.
 */
package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.fragment.ProfileLikeFeedFragment.Response;

/**
 * Rebuilds ProfileLikeFeedFragment.Response from a Parcel, delegating to the typed methods.
 */
final class LikeFeedResponseCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public Response fromParcel(Parcel source) {
        // All reading happens in Response's Parcel constructor, which must read fields in the
        // order they were written.
        return new Response(source);
    }

    /**
     * Every element of the new array starts out null.
     */
    public Response[] newItemArray(int size) {
        return new Response[size];
    }
}
