package io.zenrolin.android.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import io.zenrolin.android.view.feed.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable profile response. It carries the items, page, hasMore and the next-page cursor.
 */
public class ProfileActivityFeedFragment$Response extends BaseProfileFeedFragment$Response<FeedItem>
        implements Parcelable {

    public static final Creator<ProfileActivityFeedFragment$Response> CREATOR = new ProfileActivityFeedResponseCreator();
    Long nextPage;

    public ProfileActivityFeedFragment$Response(List<FeedItem> feed, int limit, boolean showMoreOption, Long nextPage) {
        super(feed, limit, showMoreOption);
        this.nextPage = nextPage;
    }

    /**
     * The read order must mirror writeToParcel: presence byte, list, page, hasMore, nextPage. The
     * second int is page, not limit.
     */
    protected ProfileActivityFeedFragment$Response(Parcel in) {
        if (in.readByte() == 0x01) {
            items = new ArrayList<FeedItem>();
            in.readList(items, FeedItem.class.getClassLoader());
        } else {
            items = null;
        }
        page = in.readInt();
        hasMore = in.readInt() != 0x00;
        // readValue lets a null cursor be restored as null.
        nextPage = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte restores a null list as null rather than empty.
        if (items == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(items);
        }
        dest.writeInt(page);
        dest.writeInt(!hasMore ? 0x00 : 0x01);
        dest.writeValue(nextPage);
    }
}
