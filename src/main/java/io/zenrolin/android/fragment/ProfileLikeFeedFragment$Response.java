package io.zenrolin.android.fragment;

import android.os.Parcel;

import io.zenrolin.android.view.feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * An object which encapsulates all the necessary elements to display a list of like feed items.
 */
public class ProfileLikeFeedFragment$Response extends BaseProfileFeedFragment$Response<FeedItem> {

    public static final Creator<ProfileLikeFeedFragment$Response> CREATOR = new ResponseCreator2();

    /**
     * Offset of the request that produced this page; fetchMore adds the page size to it.
     */
    int offset;

    public ProfileLikeFeedFragment$Response(List<FeedItem> items, int page, boolean hasMore, int offset) {
        super(items, page, hasMore);
        this.offset = offset;
    }

    /**
     * A presence byte of 0x01 means a list follows. The field order must match writeToParcel.
     */
    protected ProfileLikeFeedFragment$Response(Parcel in) {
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
        // A null list is written as a 0x00 byte only, and read back as null.
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
        dest.writeInt(page);
        dest.writeInt(hasMore ? 0x01 : 0x00);
        dest.writeInt(offset);
    }
}
