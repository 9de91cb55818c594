/*
 * Shows the profile's liked pictures as a flat paged feed with no dividers. fetchFeed and
 * fetchMore call ApiManager.getLikes at offset 0 or just past the last page. onEvent filters out
 * items without a supported picture provider, stamps the rest with one retrieval time, wraps each
 * picture in a PictureFeedItem, and passes a Response carrying its offset to onResponse.
 */
package io.zenrolin.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.Like;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.PictureFeedItem;
import java.util.ArrayList;
import java.util.List;
import android.os.Parcel;

public class ProfileLikeFeedFragment extends BaseProfileFeedFragment<FeedItem, ProfileLikeFeedFragment.Response> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.trackScreen(getActivity(), "likes");
    }

    @Override
    protected FeedConfig createStrings() {
        return new FeedConfig(
                "profile-like-feed",
                ProfileLikeFeedFragment.Response.class,
                Html.fromHtml(getString(R.string.profile_likes_empty)),
                null,
                null,
                getString(R.string.profile_likes_error),
                "likes",
                0,
                "likes/open-context-view"
        );
    }

    @Override
    protected void fetchFeed() {

        Context context = getActivity();

        // Without an account the method only logs at WARN; no request is sent.
        if (!AccountHelper.hasAccount(context)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("ProfileLikeFeedFragment", "[onLoadFirstPage] no account");
            }
            return;
        }

        // Later pages come from fetchMore; this always restarts at offset 0.
        int offset = 0;
        ApiManager.getLikes(
                ZenroLinApiUtils.getZenroLinService(context, AccountHelper.getAccount(context)),
                ZenroLinApplication.getInstance(context).getPictureProviderValues(),
                offset, getPageSize());
    }

    @Override
    protected void fetchMore() {

        Context context = getActivity();

        if (!AccountHelper.hasAccount(context)) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("ProfileLikeFeedFragment", "[onLoadNextPage] no account");
            }
            return;
        }

        // E.g. a last response at offset 40 with page 20 requests from 60; page is the server
        // limit, so filtered-out items do not shift the offset.
        int offset = this.getLastResponse().offset + this.getLastResponse().getPage();
        ApiManager.getLikes(
                ZenroLinApiUtils.getZenroLinService(context, AccountHelper.getAccount(context)),
                ZenroLinApplication.getInstance(context).getPictureProviderValues(),
                offset, getPageSize()
        );
    }

    /**
     * Handles a getLikes result; an error skips all item handling and goes straight to
     * onRequestError.
     */
    public void onEvent(ApiManager.GetLikesResponse response) {
        if (response.hasError()) {
            onRequestError(response.getError());
        } else {
            List<Like.Item> items = response.getData();

            // To remove every entry with unsupported pictures
            List<Like.Item> filteredItems = new ArrayList<>();

            int n = items.size();
            for (int i = 0; i < n; i++) {
                Like.Item item = items.get(i);
                // These null checks come first because a switch on a null provider would throw
                // NullPointerException.
                if (item == null || item.picture == null || item.picture.provider == null) {
                    continue;
                }
                // All five supported providers fall through to the same add; unlisted providers
                // are dropped.
                switch (item.picture.provider) {
                    case FLICKR:
                    case IMGUR:
                    case THE_MOVIE_DB:
                    case FACEBOOK:
                    case WEBSITE:
                        filteredItems.add(item);
                }
            }

            // Logs the removed count only when filtering dropped something, e.g. 20 in and 19 kept
            // logs 1.
            if (filteredItems.size() < items.size()) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(
                            "ProfileLikeFeedFragment",
                            "[onEvent] removed %d unsupported like item(s)",
                            items.size() - filteredItems.size()
                    );
                }
            }

            // Every picture in the batch gets the same timestamp, taken once here.
            long timestamp = System.currentTimeMillis();
            n = filteredItems.size();
            for (int i = 0; i < n; i++) {
                filteredItems.get(i).picture.__retrievedFromBackendMillis = timestamp;
            }

            // Wrap each liked picture into a FeedItem.
            List<FeedItem> feedItems = new ArrayList<>();
            // Each kept picture becomes one row, in the order received.
            n = filteredItems.size();
            for (int i = 0; i < n; i++) {
                feedItems.add(new PictureFeedItem(filteredItems.get(i).picture));
            }

            // hasMore compares the kept count with the limit, e.g. 20 kept of limit 20 allows
            // another page while 19 does not.
            onResponse(new ProfileLikeFeedFragment.Response(
                    feedItems,
                    response.getLimit(),
                    filteredItems.size() == response.getLimit(),
                    response.getOffset()
            ));
        }
    }

    /**
     * An object which encapsulates all the necessary elements to display a list of like feed items.
     */
    public static class Response extends BaseProfileFeedFragment.Response<FeedItem> {

        public static final Creator<ProfileLikeFeedFragment.Response> CREATOR = new LikeFeedResponseCreator();

        /**
         * Offset this page came from; fetchMore adds page to it for the next request.
         */
        int offset;

        public Response(List<FeedItem> items, int page, boolean hasMore, int offset) {
            super(items, page, hasMore);
            this.offset = offset;
        }

        /**
         * Read order mirrors writeToParcel field by field; changing one side without the other
         * misreads every later field.
         */
        protected Response(Parcel in) {
            // A leading byte of 1 means a list follows; 0 restores a null list, keeping null
            // distinct from empty.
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
}
