/*
 * Parcelable.Creator that rebuilds NewCollectionSubscribersFeedItem objects from a Parcel. The
 * untyped interface methods forward to the typed createItem and newItemArray.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

final class NewCollectionSubscribersFeedItemCreator implements Parcelable.Creator {
    NewCollectionSubscribersFeedItemCreator() {
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newItemArray(size);
    }

    public NewCollectionSubscribersFeedItem createItem(Parcel parcel) {
        // Reading the fields is left to the item's Parcel constructor, which has to read them in
        // the order they were written.
        return new NewCollectionSubscribersFeedItem(parcel);
    }

    public NewCollectionSubscribersFeedItem[] newItemArray(int size) {
        return new NewCollectionSubscribersFeedItem[size];
    }

}
