/*
 * Parcelable creator for FeedItem: unparcelling goes through the FeedItem(Parcel) constructor, and
 * new arrays start with all entries null.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

final class FeedItemCreator implements Parcelable.Creator {
    @Override
    public FeedItem createFromParcel(Parcel in) {
        return createFeedItem(in);
    }

    @Override
    public FeedItem[] newArray(int size) {
        return createFeedItemArray(size);
    }

    public FeedItem createFeedItem(Parcel in) {
        return new FeedItem(in);
    }

    public FeedItem[] createFeedItemArray(int size) {
        return new FeedItem[size];
    }
}
