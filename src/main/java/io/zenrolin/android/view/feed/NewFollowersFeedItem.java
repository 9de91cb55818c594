/*
 * Parcelable feed item holding the activity of a new-followers entry. writeToParcel writes the
 * base FeedItem data and then the activity, and the Parcel constructor reads them back in that
 * order, so the two must change together.
 */
package io.zenrolin.android.view.feed;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.api.Feed;

public class NewFollowersFeedItem extends FeedItem
{
    public static final Parcelable.Creator<NewFollowersFeedItem> CREATOR = new NewFollowersFeedItemCreator();

    public Feed.NewFollowersItem.Activity activity;

    public NewFollowersFeedItem(Feed.NewFollowersItem.Activity activity)
    {
        // Passes the constant 2 to FeedItem; the other items here pass 1 and 5.
        super(2);

        this.activity = activity;
    }

    protected NewFollowersFeedItem(Parcel in)
    {
        super(in);

        activity = in.readParcelable(Feed.NewFollowersItem.Activity.class.getClassLoader());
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

        dest.writeParcelable(activity, flags);
    }

    @Override
    public String toString()
    {
        return "NewFollowersFeedItem{" +
                "activity=" + activity +
                '}';
    }
}
