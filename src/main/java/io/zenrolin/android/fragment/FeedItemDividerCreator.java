/*
 * Rebuilds FeedItemDivider objects from a Parcel through the Parcelable.Creator contract,
 * returning typed arrays behind the raw Object signatures.
 */
package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.fragment.ProfileHistoryFeedFragment.HistoryFeedItem.FeedItemDivider;

final class FeedItemDividerCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        // Delegates to the typed fromParcel, which reads through FeedItemDivider's Parcel
        // constructor.
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public FeedItemDivider fromParcel(Parcel source) {
        return new FeedItemDivider(source);
    }

    public FeedItemDivider[] newItemArray(int size) {
        return new FeedItemDivider[size];
    }
}
