/*
 * Recreates PictureFeedItem instances from a Parcel through the Parcelable.Creator interface,
 * forwarding both methods to typed helpers.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

final class PictureFeedItemCreator implements Parcelable.Creator {
    PictureFeedItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public PictureFeedItem createItem(Parcel parcel) {
        // Each call builds a new item from the parcel's current read position.
        return new PictureFeedItem(parcel);
    }

    public PictureFeedItem[] newItemArray(int size) {
        return new PictureFeedItem[size];
    }

}
