/*
 * Shows the signed-in account's main feed as a paged list of view items. fetchFeed asks ApiManager
 * for the first page with cursor 0, and fetchMore asks for the next page using the nextPage cursor
 * stored in the last Response. Neither uses a return value: each page is handled when onEvent
 * receives a GetFeedResponse. onEvent drops items of unknown type and pictures from providers not
 * listed, converts the rest to view items, and hands a Response to the base class through
 * onResponse. Response is Parcelable, so the loaded items and the cursor can be written to a
 * Parcel and read back.
 */
package io.zenrolin.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.Feed;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.feed.CollectionCreatedFeedItem;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.FeedPictureOpener;
import io.zenrolin.android.view.feed.NewCollectionSubscribersFeedItem;
import io.zenrolin.android.view.feed.NewFollowersFeedItem;
import io.zenrolin.android.view.feed.PictureFeedItem;
import io.zenrolin.android.view.feed.RetapsFeedItem;
import java.util.ArrayList;
import java.util.List;
import android.os.Parcel;
import android.os.Parcelable;

public class FeedFragment extends BaseFeedFragment<FeedItem, FeedFragment.Response> {

    /**
     * Created once per fragment instance and handed to FeedStrings in createStrings, next to the
     * empty-feed texts.
     */
    private View.OnClickListener findFollowersListener = new FeedViewClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.trackScreen(getActivity(), "feed");
    }

    @Override
    protected FeedStrings createStrings() {
        // Gathers for the base class the title, the empty-state text parsed from HTML, the
        // empty-state action label and its listener, the error text and the Response class.
        return new FeedStrings(getString(R.string.navigation_feed), "feed", FeedFragment.Response.class, Html
                .fromHtml(getString(R.string.feed_empty)), getString(R.string.feed_empty_find_followers),
                findFollowersListener, getString(R.string.feed_error_unable_to_retrieve_feed),
                "feed", 2,
                "feed/open-context-view");
    }

    @Override
    protected void fetchFeed() {
        // Without an account nothing is requested and only a warning is logged, so neither
        // onResponse nor onRequestError is reached for this attempt.
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("FeedFragment", "[onLoadFirstPage] no account");
            }
        } else {
            // Cursor 0 asks for the first page; the picture-provider values and page size go with
            // the request, the same as in fetchMore.
            ApiManager.getFeed(
                    ZenroLinApiUtils.getZenroLinService(getActivity(), AccountHelper.getAccount(getActivity())),
                    ZenroLinApplication.getInstance(getActivity()).getPictureProviderValues(),
                    getPageSize(), 0L);
        }
    }

    @Override
    protected void fetchMore() {
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("FeedFragment", "[onLoadNextPage] no account");
            }
        } else {
            // Reads nextPage from getLastResponse(), so this must only run after a first page has
            // arrived; a null last response would throw here.
            ApiManager
                    .getFeed(
                            ZenroLinApiUtils.getZenroLinService(getActivity(),
                                    AccountHelper.getAccount(getActivity())),
                            ZenroLinApplication.getInstance(getActivity())
                                    .getPictureProviderValues(), getPageSize(),
                            getLastResponse().nextPage);
        }
    }

    /**
     * On error the response goes to onRequestError; otherwise the steps run in order: filter,
     * write the kept list back, stamp, convert, then onResponse.
     */
    public void onEvent(ApiManager.GetFeedResponse response) {
        if (response.hasError()) {
            onRequestError(response.getError());
        } else {
            Feed data = response.getData();

            // Filter unsupported feed items
            List<Feed.Item> feedItems = new ArrayList<>();
            for (int i = 0, size = data.feed.size(); i < size; i++) {
                Feed.Item item = data.feed.get(i);
                // Type 1 items are picture items. They are kept only when both picture and
                // provider are present and the provider is one of the five listed in the switch,
                // so a picture from any other provider is dropped silently.
                if (item.type == 1) {
                    Feed.PictureItem pictureFeedItem = (Feed.PictureItem) item;
                    if (pictureFeedItem != null && pictureFeedItem.picture != null
                            && pictureFeedItem.picture.provider != null) {
                        switch (pictureFeedItem.picture.provider) {
                            case FLICKR:
                            case IMGUR:
                            case THE_MOVIE_DB:
                            case FACEBOOK:
                            case WEBSITE:
                                feedItems.add(item);
                        }
                    }
                } else if (item.type == 2) {
                    // Types 2 to 5 are kept unchanged; a type outside 1 to 5 matches no branch and
                    // is left out.
                    feedItems.add(item);
                } else if (item.type == 3) {
                    feedItems.add(item);
                } else if (item.type == 4) {
                    feedItems.add(item);
                } else if (item.type == 5) {
                    feedItems.add(item);
                }
            }

            // Logs only when something was dropped: a page of 20 items with 3 dropped reports 3.
            if (feedItems.size() < data.feed.size()) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("FeedFragment", "[onEvent] removed %d unsupported feed item(s)",
                            data.feed.size() - feedItems.size());
                }
            }

            // Replacing data.feed means the stamp and conversion loops below see only the kept
            // items.
            data.feed = feedItems;

            // Runs after filtering, so dropped items are never passed in, and before conversion.
            FeedPictureOpener.stampRetrievalTime(data.feed);

            // Convert API feed items to view items
            List<io.zenrolin.android.view.feed.FeedItem> converted = new ArrayList<>();
            for (int i = 0, size = data.feed.size(); i < size; i++) {
                Feed.Item item = data.feed.get(i);
                // Each type is cast to its matching subclass and wrapped in a view item; a server
                // type number that did not match the object's class would throw
                // ClassCastException.
                switch (item.type) {
                    case 1:
                        Feed.PictureItem pictureItem = (Feed.PictureItem) item;
                        converted.add(new PictureFeedItem(pictureItem.picture, pictureItem.activity));
                        break;
                    case 2:
                        Feed.NewFollowersItem newFollowersItem = (Feed.NewFollowersItem) item;
                        converted.add(new NewFollowersFeedItem(newFollowersItem.activity));
                        break;
                    case 4:
                        Feed.NewCollectionSubscribersItem newCollectionSubscribersItem = (Feed.NewCollectionSubscribersItem) item;
                        // Reads activity.subscriptions, so a type 4 item whose activity is null
                        // would throw a NullPointerException here.
                        converted
                                .add(new NewCollectionSubscribersFeedItem(
                                        newCollectionSubscribersItem.collection,
                                        newCollectionSubscribersItem.no_subscribers,
                                        newCollectionSubscribersItem.activity.subscriptions));
                        break;
                    case 3:
                        Feed.CollectionCreatedItem collectionCreatedItem = (Feed.CollectionCreatedItem) item;
                        converted.add(new CollectionCreatedFeedItem(collectionCreatedItem.collection,
                                collectionCreatedItem.activity));
                        break;
                    case 5:
                        Feed.RetapsItem retapsItem = (Feed.RetapsItem) item;
                        converted.add(new RetapsFeedItem(retapsItem.collection, retapsItem.retaps,
                                retapsItem.n, retapsItem.first, retapsItem.latest));
                        break;
                }
            }

            // hasMore is true exactly when the server sent a next_page cursor, and that cursor is
            // stored for fetchMore; a page with next_page null ends paging.
            onResponse(new FeedFragment.Response(converted, data.limit, data.next_page != null,
                    data.next_page));
        }
    }

    /**
     * Page result passed to the base class: the base fields plus the nextPage cursor, written to
     * and read from a Parcel in a fixed order.
     */
    public static class Response extends BaseFeedFragment.Response<FeedItem> implements Parcelable {

        public static final Creator<FeedFragment.Response> CREATOR = new FeedResponseCreator();
        /**
         * Server cursor for the following page; null when the server sent none.
         */
        Long nextPage;

        public Response(List<FeedItem> feed, int limit, boolean showMoreOption, Long nextPage) {
            super(feed, limit, showMoreOption);
            this.nextPage = nextPage;
        }

        /**
         * Must read fields in exactly the order writeToParcel writes them: a presence byte, the
         * list if present, limit, the hasMore flag as an int, then nextPage. For example, items
         * null, limit 20 and hasMore false are written as 0x00, 20 and 0, followed by the cursor
         * value or null.
         */
        protected Response(Parcel in) {
            if (in.readByte() == 0x01) {
                items = new ArrayList<FeedItem>();
                in.readList(items, FeedItem.class.getClassLoader());
            } else {
                items = null;
            }
            limit = in.readInt();
            hasMore = in.readInt() != 0x00;
            nextPage = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The leading byte tells the reader whether a list follows, so a null item list is
            // restored as null rather than empty; writeValue also records null, so a missing
            // cursor survives the round trip.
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
}
