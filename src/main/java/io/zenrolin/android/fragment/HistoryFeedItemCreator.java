/*
 * Rebuilds HistoryFeedItem objects from a Parcel through the Parcelable.Creator contract and
 * supplies typed arrays for them.
 */
package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.fragment.ProfileHistoryFeedFragment.HistoryFeedItem;

final class HistoryFeedItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public HistoryFeedItem fromParcel(Parcel source) {
        // All field reading happens in HistoryFeedItem's Parcel constructor, so the read order
        // there must match how the item is written.
        return new HistoryFeedItem(source);
    }

    public HistoryFeedItem[] newItemArray(int size) {
        return new HistoryFeedItem[size];
    }
}
