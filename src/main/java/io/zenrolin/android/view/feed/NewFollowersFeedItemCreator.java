/*
 * Parcelable.Creator for NewFollowersFeedItem. createFromParcel and newArray delegate to typed
 * helpers, which return NewFollowersFeedItem results without casting.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

final class NewFollowersFeedItemCreator implements Parcelable.Creator {
    NewFollowersFeedItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public NewFollowersFeedItem createItem(Parcel parcel) {
        return new NewFollowersFeedItem(parcel);
    }

    public NewFollowersFeedItem[] newItemArray(int size) {
        // The array's elements start as null.
        return new NewFollowersFeedItem[size];
    }

}
