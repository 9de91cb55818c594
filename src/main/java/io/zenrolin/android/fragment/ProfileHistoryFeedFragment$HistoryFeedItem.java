package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.view.feed.FeedItem;

/**
 * Master item for displaying divider + item.
 */
public class ProfileHistoryFeedFragment$HistoryFeedItem implements Parcelable {
    /**
     * The type tells which field is set: divider for TYPE_DIVIDER, feedItem for TYPE_ENTRY. The
     * other field stays null.
     */
    public static final int TYPE_ENTRY = 2;
    public static final int TYPE_DIVIDER = 1;

    public static final Creator<ProfileHistoryFeedFragment$HistoryFeedItem> CREATOR = new HistoryFeedItemCreator();

    int type;
    FeedItem feedItem;
    ProfileHistoryFeedFragment$HistoryFeedItem$FeedItemDivider divider;

    public ProfileHistoryFeedFragment$HistoryFeedItem(int type, ProfileHistoryFeedFragment$HistoryFeedItem$FeedItemDivider divider) {
        this.type = type;
        this.divider = divider;
    }

    public ProfileHistoryFeedFragment$HistoryFeedItem(int type, FeedItem feedItem) {
        this.type = type;
        this.feedItem = feedItem;
    }

    public FeedItem getFeedItem() {
        return this.feedItem;
    }

    /**
     * The read order type, divider, feedItem must match writeToParcel. The unused field comes back
     * as null.
     */
    protected ProfileHistoryFeedFragment$HistoryFeedItem(Parcel in) {
        type = in.readInt();
        divider = (ProfileHistoryFeedFragment$HistoryFeedItem$FeedItemDivider) in.readParcelable(ProfileHistoryFeedFragment$HistoryFeedItem$FeedItemDivider.class.getClassLoader());
        feedItem = (FeedItem) in.readParcelable(FeedItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // The unset field is written as null, so both fields are always present in the parcel.
        dest.writeParcelable(divider, flags);
        dest.writeParcelable(feedItem, flags);
    }
}
