/*
 * Parcelable creator that rebuilds ProfileActivityFeedFragment.Response objects from a parcel. It
 * also makes arrays of that type, which the raw Creator interface returns as Object values.
 */
package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

/*package*/ final class ProfileActivityFeedResponseCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readResponse(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newResponseArray(size);
    }

    public ProfileActivityFeedFragment.Response readResponse(Parcel source) {
        return new ProfileActivityFeedFragment.Response(source);
    }

    public ProfileActivityFeedFragment.Response[] newResponseArray(int size) {
        return new ProfileActivityFeedFragment.Response[size];
    }
}
