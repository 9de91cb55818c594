/*
 * Parcelable creator that rebuilds a GroupedCollections through its Parcel constructor and makes
 * typed arrays. The raw Creator interface methods delegate to these typed helpers.
 */
package io.zenrolin.android.view.collections;

import android.os.Parcel;
import android.os.Parcelable;

final class GroupedCollectionsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return readFromParcel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public GroupedCollections readFromParcel(Parcel in) {
        return new GroupedCollections(in);
    }

    public GroupedCollections[] createArray(int size) {
        return new GroupedCollections[size];
    }
}
