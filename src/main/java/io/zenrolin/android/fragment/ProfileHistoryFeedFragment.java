/*
 * Shows the profile's history as a paged feed whose entry rows are grouped under relative-day
 * dividers. fetchFeed and fetchMore call ApiManager.getHistory at offset 0 or just past the last
 * page, and the result comes back through onEvent. onEvent drops items without a supported picture
 * provider, stamps the rest with one retrieval time, and hands them to buildItems, which inserts a
 * divider row whenever the day label changes. On later pages the date of the last divider already
 * in the adapter seeds buildItems, so a day spanning two pages keeps a single divider.
 */
package io.zenrolin.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.History;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.feed.FeedItemAdapter;
import io.zenrolin.android.view.feed.FeedItemListener;
import io.zenrolin.android.view.feed.PictureFeedItem;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.os.Parcel;
import io.zenrolin.android.view.feed.FeedItem;
import android.os.Parcelable;

public class ProfileHistoryFeedFragment
        extends BaseProfileFeedFragment<ProfileHistoryFeedFragment.HistoryFeedItem, ProfileHistoryFeedFragment.Response> {

    /**
     * Created once in the constructor and handed to every adapter built by loadCachedResponse, so
     * all rows share one click handler.
     */
    protected FeedItemListener feedListener;

    public ProfileHistoryFeedFragment() {
        this.feedListener = new HistoryFeedClickListener(this);
    }

    @Override
    protected FeedItemAdapter createAdapter() {
        return loadCachedResponse();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.trackScreen(getActivity(), "history");
    }

    @Override
    protected FeedConfig createStrings() {
        return new FeedConfig(
                "profile-history-feed",
                ProfileHistoryFeedFragment.Response.class,
                Html.fromHtml(getString(R.string.profile_history_empty)),
                null,
                null,
                getString(R.string.profile_history_error),
                "history",
                1,
                "history/open-context-view"
        );
    }

    /**
     * Returns a new HistoryFeedAdapter bound to feedListener on each call; createAdapter uses it
     * as this fragment's adapter.
     */
    protected HistoryFeedAdapter loadCachedResponse() {
        return new HistoryFeedAdapter(this.feedListener);
    }

    @Override
    protected void fetchFeed() {

        Context context = getActivity();

        // With no account there is nothing to query, so the method logs at WARN and returns
        // without sending a request.
        if (!AccountHelper.hasAccount(context)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("HistoryFeedFragment", "[onLoadFirstPage] no account");
            }
            return;
        }

        // The first page always starts at offset 0, whatever was loaded before.
        int offset = 0;
        ApiManager.getHistory(
                ZenroLinApiUtils.getZenroLinService(context, AccountHelper.getAccount(context)),
                ZenroLinApplication.getInstance(context).getPictureProviderValues(),
                offset, getPageSize()
        );
    }

    @Override
    protected void fetchMore() {

        Context context = getActivity();

        if (!AccountHelper.hasAccount(context)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("HistoryFeedFragment", "[onLoadNextPage] no account");
            }
            return;
        }

        // E.g. offset 20 with page 20 asks for items from 40. Page holds the server's limit, not
        // the kept item count, so filtered-out items do not shift later offsets.
        int offset = this.getLastResponse().offset + this.getLastResponse().getPage();
        ApiManager.getHistory(
                ZenroLinApiUtils.getZenroLinService(context, AccountHelper.getAccount(context)),
                ZenroLinApplication.getInstance(context).getPictureProviderValues(),
                offset, getPageSize()
        );
    }

    /**
     * Handles a getHistory result: errors go to onRequestError, otherwise items are filtered,
     * stamped, grouped under dividers and wrapped in a Response for onResponse.
     */
    public void onEvent(ApiManager.GetHistoryResponse response) {
        if (response.hasError()) {
            onRequestError(response.getError());
        } else {
            List<History.Item> items = response.getData();
            List<History.Item> filteredItems = new ArrayList<>();

            // Keep only items whose picture comes from a supported provider
            int n = items.size();
            for (int i = 0; i < n; i++) {
                History.Item item = items.get(i);
                // Null items, pictures or providers are skipped here because switching on a null
                // enum would throw NullPointerException.
                if (item == null || item.picture == null || item.picture.provider == null) {
                    continue;
                }
                // The five listed providers fall through to a single add; any other provider is
                // dropped, as there is no default branch.
                switch (item.picture.provider) {
                    case FLICKR:
                    case IMGUR:
                    case THE_MOVIE_DB:
                    case FACEBOOK:
                    case WEBSITE:
                        filteredItems.add(item);
                }
            }

            // Logs only when something was removed, e.g. 20 received and 18 kept logs a count of
            // 2.
            if (filteredItems.size() < items.size()) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(
                        "HistoryFeedFragment",
                        "[onEvent] removed %d unsupported history item(s)",
                        items.size() - filteredItems.size()
                    );
                }
            }

            long timestamp = System.currentTimeMillis();
            n = filteredItems.size();
            for (int i = 0; i < n; i++) {
                filteredItems.get(i).picture.__retrievedFromBackendMillis = timestamp;
            }

            Date lastModified = null;
            boolean isFirstPage = (response.getOffset() == 0);

            // On later pages, continue from the date of the last divider already shown
            if (!isFirstPage) {
                List<ProfileHistoryFeedFragment.HistoryFeedItem> feedItems = adapter.getItems();
                int size = feedItems == null ? 0 : feedItems.size();
                // Scans from the end so the divider found is the most recent one shown, which the
                // new page continues from.
                for (int i = size - 1; i >= 0; i--) {
                    ProfileHistoryFeedFragment.HistoryFeedItem feedItem = feedItems.get(i);
                    if (feedItem.type == ProfileHistoryFeedFragment.HistoryFeedItem.TYPE_DIVIDER) {
                        lastModified = feedItem.divider.date;
                        break;
                    }
                }
            }
            List<ProfileHistoryFeedFragment.HistoryFeedItem> historyFeedItems = buildItems(filteredItems, lastModified);

            // hasMore is true only when the kept count equals the limit, e.g. limit 20 with 20
            // kept; with 18 kept it is false and the scroll listener stops asking for pages.
            onResponse(new ProfileHistoryFeedFragment.Response(
                    historyFeedItems,
                    response.getLimit(),
                    filteredItems.size() == response.getLimit(),
                    response.getOffset()
            ));
        }
    }

    /**
     * Turns items into rows, putting a divider before an item whose relative day label differs
     * from the previous one. E.g. with no lastModified and items from today, today and yesterday,
     * the result is divider, entry, entry, divider, entry. Only adjacent labels are compared.
     */
    private List<ProfileHistoryFeedFragment.HistoryFeedItem> buildItems(List<History.Item> items, Date lastModified) {

        // One reference time for the whole call measures every label in the batch against the same
        // now.
        long currentTimeMillis = new Date().getTime();

        List<ProfileHistoryFeedFragment.HistoryFeedItem> dest = new ArrayList<>();

        // The previous page's divider label is recomputed against the current time, so it matches
        // a new label only if both fall on the same relative day now.
        String lastModifiedString = lastModified != null
                ? DateUtils.getRelativeTimeSpanString(lastModified.getTime(), currentTimeMillis, DateUtils.DAY_IN_MILLIS).toString()
                : null;

        String modifiedString;
        ProfileHistoryFeedFragment.HistoryFeedItem.FeedItemDivider divider;

        History.Item item;

        int n = items.size();
        for (int i = 0; i < n; i++) {
            item = items.get(i);
            modifiedString = DateUtils.getRelativeTimeSpanString(item.modified.getTime(), currentTimeMillis, DateUtils.DAY_IN_MILLIS).toString();
            // equals against a null lastModifiedString is false, so the first item of a first page
            // always opens with a divider.
            if (!modifiedString.equals(lastModifiedString)) {
                divider = new ProfileHistoryFeedFragment.HistoryFeedItem.FeedItemDivider(item.modified, modifiedString);
                dest.add(new ProfileHistoryFeedFragment.HistoryFeedItem(ProfileHistoryFeedFragment.HistoryFeedItem.TYPE_DIVIDER, divider));
                lastModifiedString = modifiedString;
            }
            dest.add(new ProfileHistoryFeedFragment.HistoryFeedItem(ProfileHistoryFeedFragment.HistoryFeedItem.TYPE_ENTRY, new PictureFeedItem(item.picture)));
        }

        return dest;
    }

    /**
     * An object which encapsulates all the necessary elements to display a list of history feed items.
     */
    public static class Response extends BaseProfileFeedFragment.Response<ProfileHistoryFeedFragment.HistoryFeedItem> {

        public static final Creator<ProfileHistoryFeedFragment.Response> CREATOR = new ResponseCreator();

        /**
         * Offset this page was fetched from; fetchMore adds page to it to request the next one.
         */
        int offset;

        public Response(List<ProfileHistoryFeedFragment.HistoryFeedItem> items, int page, boolean hasMore, int offset) {
            super(items, page, hasMore);
            this.offset = offset;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them: presence byte, list,
         * page, hasMore as int, offset. Any change must be made in both places.
         */
        protected Response(Parcel in) {
            // The leading byte tells a null list (0) from a present one (1), so an empty list
            // comes back empty rather than null.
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
            dest.writeInt(hasMore ? 0x01 : 0x00);
            dest.writeInt(offset);
        }
    }

    /**
     * Master item for displaying divider + item.
     */
    public static class HistoryFeedItem implements Parcelable {
        public static final int TYPE_ENTRY = 2;
        public static final int TYPE_DIVIDER = 1;

        public static final Creator<ProfileHistoryFeedFragment.HistoryFeedItem> CREATOR = new HistoryFeedItemCreator();

        /**
         * Type selects which of feedItem and divider is set; the constructor used leaves the other
         * null.
         */
        int type;
        FeedItem feedItem;
        ProfileHistoryFeedFragment.HistoryFeedItem.FeedItemDivider divider;

        public HistoryFeedItem(int type, ProfileHistoryFeedFragment.HistoryFeedItem.FeedItemDivider divider) {
            this.type = type;
            this.divider = divider;
        }

        public HistoryFeedItem(int type, FeedItem feedItem) {
            this.type = type;
            this.feedItem = feedItem;
        }

        public FeedItem getFeedItem() {
            return this.feedItem;
        }

        /**
         * Reads type, divider and feedItem in the order writeToParcel writes them; the unset one
         * was written as null and reads back as null.
         */
        protected HistoryFeedItem(Parcel in) {
            type = in.readInt();
            divider = (ProfileHistoryFeedFragment.HistoryFeedItem.FeedItemDivider) in.readParcelable(ProfileHistoryFeedFragment.HistoryFeedItem.FeedItemDivider.class.getClassLoader());
            feedItem = (FeedItem) in.readParcelable(FeedItem.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeParcelable(divider, flags);
            dest.writeParcelable(feedItem, flags);
        }

        /**
         * An object which represents a divider used to separate feed events by the time
         * which passed since they were modified.
         */
        public static class FeedItemDivider implements Parcelable {

            public static final Creator<ProfileHistoryFeedFragment.HistoryFeedItem.FeedItemDivider> CREATOR = new FeedItemDividerCreator();

            Date date;
            String text;

            public FeedItemDivider(Date date, String text) {
                this.date = date;
                this.text = text;
            }

            protected FeedItemDivider(Parcel in) {
                // Date has no Parcelable form, so it goes through writeValue and readValue, which
                // carry it as Serializable and keep null.
                date = (Date) in.readValue(Date.class.getClassLoader());
                text = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeValue(date);
                dest.writeString(text);
            }
        }
    }
}
