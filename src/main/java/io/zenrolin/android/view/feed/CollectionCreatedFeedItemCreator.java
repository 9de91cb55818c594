/*
 * Parcelable creator for CollectionCreatedFeedItem: createFromParcel and newArray delegate to
 * parseFeedItem and createFeedItemArray, which call the Parcel constructor or allocate a
 * null-filled array of the given size.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

final class CollectionCreatedFeedItemCreator implements Parcelable.Creator<CollectionCreatedFeedItem> {

    @Override
    public CollectionCreatedFeedItem createFromParcel(Parcel source) {
        return parseFeedItem(source);
    }

    @Override
    public CollectionCreatedFeedItem[] newArray(int size) {
        return createFeedItemArray(size);
    }

    public CollectionCreatedFeedItem parseFeedItem(Parcel parcel) {
        return new CollectionCreatedFeedItem(parcel);
    }

    public CollectionCreatedFeedItem[] createFeedItemArray(int size) {
        return new CollectionCreatedFeedItem[size];
    }
}
