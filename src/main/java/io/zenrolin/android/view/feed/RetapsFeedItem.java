/*
 * Parcelable feed item for retaps into one collection: the collection, the retap activities, a
 * count, and the first and latest dates. writeToParcel and the Parcel constructor must keep the
 * same field order, with the base FeedItem data first.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.Feed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RetapsFeedItem extends FeedItem
{
    public static final Parcelable.Creator<RetapsFeedItem> CREATOR = new RetapsFeedItemCreator();

    public CollectionNode collection;
    public List<Feed.RetapsItem.Activity> retaps;
    /**
     * Set from the constructor's n argument and printed as n in toString; nothing here ties it to
     * retaps.size().
     */
    public int count;
    public Date first;
    public Date latest;

    public RetapsFeedItem(CollectionNode collection, List<Feed.RetapsItem.Activity> retaps, int n, Date first, Date latest)
    {
        // Passes the constant 5 to FeedItem.
        super(5);

        this.collection = collection;
        this.retaps = retaps;
        this.count = n;
        this.first = first;
        this.latest = latest;
    }

    protected RetapsFeedItem(Parcel in)
    {
        super(in);

        collection = in.readParcelable(CollectionNode.class.getClassLoader());

        // A presence byte comes before the list, so a null list comes back as null rather than
        // empty; 1 means a list follows.
        if (in.readByte() == 1)
        {
            retaps = new ArrayList<>();
            in.readList(retaps, Feed.RetapsItem.Activity.class.getClassLoader());
        }
        else
        {
            retaps = null;
        }

        count = in.readInt();
        // The dates go through writeValue and readValue, which store a type tag with each value,
        // so a null date also comes back as null.
        first = (Date)in.readValue(Date.class.getClassLoader());
        latest = (Date)in.readValue(Date.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);

        dest.writeParcelable(collection, flags);

        if (retaps == null)
        {
            dest.writeByte((byte)0);
        }
        else
        {
            dest.writeByte((byte)1);
            dest.writeList(retaps);
        }

        dest.writeInt(count);
        dest.writeValue(first);
        dest.writeValue(latest);
    }

    @Override
    public String toString()
    {
        return "RetapsFeedItem{" +
                "collection=" + collection +
                ", retaps=" + retaps +
                ", n=" + count +
                ", first=" + first +
                ", latest=" + latest +
                '}';
    }
}
