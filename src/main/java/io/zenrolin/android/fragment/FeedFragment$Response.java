package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.view.feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable response. It carries the items, the limit, the hasMore flag and the next-page cursor
 * so paging can resume after state restore.
 */
public class FeedFragment$Response extends BaseFeedFragment$Response<FeedItem> implements Parcelable {

    public static final Creator<FeedFragment$Response> CREATOR = new FeedResponseCreator();
    Long nextPage;

    public FeedFragment$Response(List<FeedItem> feed, int limit, boolean showMoreOption, Long nextPage) {
        super(feed, limit, showMoreOption);
        this.nextPage = nextPage;
    }

    /**
     * The read order must match writeToParcel exactly: presence byte, list, limit, hasMore,
     * nextPage.
     */
    protected FeedFragment$Response(Parcel in) {
        if (in.readByte() == 0x01) {
            items = new ArrayList<FeedItem>();
            in.readList(items, FeedItem.class.getClassLoader());
        } else {
            items = null;
        }
        limit = in.readInt();
        hasMore = in.readInt() != 0x00;
        // readValue/writeValue let a null nextPage survive the round trip.
        nextPage = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte keeps a null list distinct from an empty one.
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
        dest.writeInt(limit);
        dest.writeInt(!hasMore ? 0x00 : 0x01);
        dest.writeValue(nextPage);
    }
}
