/*
 * Parcelable pair of a group name and its list of collections. writeToParcel writes the name, a
 * presence byte and the list. The Parcel constructor reads them back in that same order, and
 * CREATOR delegates to GroupedCollectionsCreator.
 */
package io.zenrolin.android.view.collections;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.api.CollectionNode;

import java.util.ArrayList;
import java.util.List;

public class GroupedCollections implements Parcelable {
    public String name;
    public List<CollectionNode> collections;

    public GroupedCollections(final String name, final List<CollectionNode> collections) {
        this.name = name;
        this.collections = collections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.name);
        // The flag byte keeps a null list null after unparcelling instead of turning it into an
        // empty one.
        if (collections == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(collections);
        }
    }

    protected GroupedCollections(Parcel in) {
        this.name = in.readString();
        if (in.readByte() == 1) {
            this.collections = new ArrayList<>();
            // CollectionNode's class loader lets readList rebuild the elements that writeList
            // wrote.
            in.readList(this.collections, CollectionNode.class.getClassLoader());
        } else {
            this.collections = null;
        }
    }

    public static final Parcelable.Creator<GroupedCollections> CREATOR = new GroupedCollectionsCreator();

    @Override
    public String toString() {
        return "GroupedCollections{" +
                "name='" + name + '\'' +
                ", collections=" + collections +
                '}';
    }
}
