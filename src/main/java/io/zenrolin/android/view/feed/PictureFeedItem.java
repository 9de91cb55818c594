/*
 * Parcelable feed item pairing a Picture with an optional activity. The Parcel constructor reads
 * the base FeedItem data, then picture, then activity, in the order writeToParcel writes them, so
 * the two must stay in step.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.api.Feed;
import io.zenrolin.android.api.Picture;

public class PictureFeedItem extends FeedItem
{
    public static final Parcelable.Creator<PictureFeedItem> CREATOR = new PictureFeedItemCreator();

    public Picture picture;
    public Feed.PictureItem.Activity activity;

    /**
     * Leaves activity null; writeParcelable and readParcelable carry a null through the parcel as
     * null.
     */
    public PictureFeedItem(Picture picture)
    {
        this(picture, null);
    }

    public PictureFeedItem(Picture picture, Feed.PictureItem.Activity activity)
    {
        // Passes the constant 1 to FeedItem.
        super(1);

        this.picture = picture;
        this.activity = activity;
    }

    protected PictureFeedItem(Parcel in)
    {
        super(in);

        picture = in.readParcelable(Picture.class.getClassLoader());
        activity = in.readParcelable(Feed.PictureItem.Activity.class.getClassLoader());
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

        dest.writeParcelable(picture, flags);
        dest.writeParcelable(activity, flags);
    }

    @Override
    public String toString()
    {
        return "PictureFeedItem{" +
                "picture=" + picture +
                ", activity=" + activity +
                '}';
    }
}
