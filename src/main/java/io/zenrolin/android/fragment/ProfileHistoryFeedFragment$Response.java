package io.zenrolin.android.fragment;

import android.os.Parcel;

import io.zenrolin.android.view.feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An object which encapsulates all the necessary elements to display a list of history feed items.
 */
public class ProfileHistoryFeedFragment$Response extends BaseProfileFeedFragment$Response<ProfileHistoryFeedFragment$HistoryFeedItem> {

    public static final Creator<ProfileHistoryFeedFragment$Response> CREATOR = new ResponseCreator();

    /**
     * Offset of the request that produced this page; fetchMore adds the page size to it.
     */
    int offset;

    public ProfileHistoryFeedFragment$Response(List<ProfileHistoryFeedFragment$HistoryFeedItem> items, int page, boolean hasMore, int offset) {
        super(items, page, hasMore);
        this.offset = offset;
    }

    /**
     * A leading 0x01 byte means a list follows and 0x00 means null. The field order must match
     * writeToParcel.
     */
    protected ProfileHistoryFeedFragment$Response(Parcel in) {
        if (in.readByte() == 0x01) {
            items = new ArrayList<>();
            in.readList(items, FeedItem.class.getClassLoader());
        } else {
            items = null;
        }
        page = in.readInt();
        hasMore = in.readInt() != 0x00;
        offset = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
        dest.writeInt(page);
        // Boolean stored as an int; any non-zero value reads back as true.
        dest.writeInt(hasMore ? 0x01 : 0x00);
        dest.writeInt(offset);
    }
}
