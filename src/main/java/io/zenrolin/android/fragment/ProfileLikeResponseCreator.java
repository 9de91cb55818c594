/*
 * Parcelable.Creator that rebuilds ProfileLikeFeedFragment.Response objects through their Parcel
 * constructor; newArray returns an array of the requested size holding only nulls.
 */
package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class ProfileLikeResponseCreator implements Parcelable.Creator<ProfileLikeFeedFragment.Response> {

    @Override
    public ProfileLikeFeedFragment.Response createFromParcel(Parcel source) {
        return new ProfileLikeFeedFragment.Response(source);
    }

    @Override
    public ProfileLikeFeedFragment.Response[] newArray(int size) {
        return new ProfileLikeFeedFragment.Response[size];
    }
}
