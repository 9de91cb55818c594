/*
 * A collection together with its retap and subscriber counts, parcelled so it can be passed
 * between screens.
 */
package io.zenrolin.android.api;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionProfile implements Parcelable {

    public CollectionNode collection_node;
    /**
     * Primitive counts, so a reply without them reads as 0.
     */
    public int no_retaps;
    public int no_subscribers;

    public CollectionProfile() {}

    protected CollectionProfile(Parcel in) {
        // The node is rebuilt through its own CREATOR, found with the class loader given here.
        collection_node = in.readParcelable(CollectionNode.class.getClassLoader());
        no_retaps = in.readInt();
        no_subscribers = in.readInt();
    }

    public static final Creator<CollectionProfile> CREATOR = new Creator<CollectionProfile>() {
        @Override
        public CollectionProfile createFromParcel(Parcel in) {
            return new CollectionProfile(in);
        }

        @Override
        public CollectionProfile[] newArray(int size) {
            return new CollectionProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads: node, retaps, subscribers; changing
        // one side alone breaks the read.
        dest.writeParcelable(collection_node, flags);
        dest.writeInt(no_retaps);
        dest.writeInt(no_subscribers);
    }
}
