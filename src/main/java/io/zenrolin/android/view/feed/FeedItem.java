package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the items a feed list shows. The type numbers are those of the backend's feed items and
 * of the view types in MixedFeedItemAdapter.
 */
public class FeedItem implements Parcelable
{
    public static final Parcelable.Creator<FeedItem> CREATOR = new FeedItemCreator();

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_NEW_FOLLOWERS = 2;
    public static final int TYPE_COLLECTION_CREATED = 3;

    public int type;

    protected FeedItem(int type)
    {
        this.type = type;
    }

    protected FeedItem(Parcel in)
    {
        type = in.readInt();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
    }
}
