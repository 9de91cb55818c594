package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for RetapsFeedItem. The untyped overrides delegate to the typed helpers.
 */
final class RetapsFeedItemCreator implements Parcelable.Creator {
    RetapsFeedItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public RetapsFeedItem createItem(Parcel parcel) {
        return new RetapsFeedItem(parcel);
    }

    /**
     * Returns an array of the requested size with every element null.
     */
    public RetapsFeedItem[] newItemArray(int size) {
        return new RetapsFeedItem[size];
    }

}
