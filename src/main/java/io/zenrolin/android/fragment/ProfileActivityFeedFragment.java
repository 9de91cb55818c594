/*
 * Shows one user's activity feed as a paged list of view items, with the user chosen by the
 * user_id argument ("me" when absent). newInstance stores the id, and fetchFeed and fetchMore read
 * it back on each request, starting at cursor 0 and then following the nextPage cursor held in the
 * last Response. onEvent handles the GetUserFeedResponse: it keeps picture items from the listed
 * providers and items of types 2, 3 and 5, converts types 1, 3 and 5 to view items, and passes a
 * Response to onResponse. createStrings also builds a per-user key string that goes to the base
 * class together with the display texts.
 */
package io.zenrolin.android.fragment;

import android.os.Bundle;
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
import io.zenrolin.android.view.feed.PictureFeedItem;
import io.zenrolin.android.view.feed.RetapsFeedItem;
import java.util.ArrayList;
import java.util.List;
import android.os.Parcel;
import android.os.Parcelable;

public class ProfileActivityFeedFragment
        extends BaseProfileFeedFragment<FeedItem, ProfileActivityFeedFragment.Response> {
    private View.OnClickListener emptyActionListener = new ProfileActivityFeedClickListener(this);

    /**
     * Use this factory rather than the constructor, since the other methods call getArguments()
     * and would fail with no arguments set. A null userId is stored as null, and getString with a
     * default turns it into "me" when read.
     */
    public static ProfileActivityFeedFragment newInstance(String userId) {
        ProfileActivityFeedFragment fragment = new ProfileActivityFeedFragment();

        Bundle extras = new Bundle();
        extras.putString("user_id", userId);

        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.trackScreen(getActivity(), "feed");
    }

    @Override
    protected FeedConfig createStrings() {

        // Unlike the main feed there is no empty-state action, so both its label and its listener
        // are null; the first argument is the per-user key from loadCachedResponse.
        return new FeedConfig(loadCachedResponse(), ProfileActivityFeedFragment.Response.class,
                getString(R.string.profile_activity_empty), null, null,
                getString(R.string.profile_activity_error), "profile",
                3,
                "userprofile/open-context-view");
    }

    @Override
    protected void fetchFeed() {
        // With no account nothing is requested and only a warning is logged.
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("FeedFragment", "[onLoadFirstPage] no account");
            }
        } else {
            // The user id is read again from the arguments on every call; cursor 0 requests the
            // first page.
            ApiManager.getUserFeed(
                    ZenroLinApiUtils.getZenroLinService(getActivity(), AccountHelper.getAccount(getActivity())),
                    getArguments().getString("user_id", "me"),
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
            // Needs a previous Response, because its nextPage cursor selects the page.
            ApiManager.getUserFeed(
                    ZenroLinApiUtils.getZenroLinService(getActivity(), AccountHelper.getAccount(getActivity())),
                    getArguments().getString("user_id", "me"),
                    ZenroLinApplication.getInstance(getActivity()).getPictureProviderValues(),
                    getPageSize(), getLastResponse().nextPage);
        }
    }

    /**
     * Follows the same order as the main feed: filter, write the kept list back to data.feed,
     * stamp, convert, then onResponse; errors go to onRequestError instead.
     */
    public void onEvent(ApiManager.GetUserFeedResponse response) {
        if (response.hasError()) {
            onRequestError(response.getError());
        } else {
            Feed data = response.getData();

            // Filter unsupported feed items
            List<Feed.Item> feedItems = new ArrayList<>();
            for (int i = 0, size = data.feed.size(); i < size; i++) {
                Feed.Item item = data.feed.get(i);
                // Picture items are kept only with a non-null picture and one of the five listed
                // providers.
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
                    // Types 2, 3 and 5 are kept; type 4 and unknown types are dropped and counted
                    // in the log below.
                    feedItems.add(item);
                } else if (item.type == 3) {
                    feedItems.add(item);
                } else if (item.type == 5) {
                    feedItems.add(item);
                }
            }

            if (feedItems.size() < data.feed.size()) {
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info("FeedFragment", "[onEvent] removed %d unsupported feed item(s)",
                            data.feed.size() - feedItems.size());
                }
            }

            data.feed = feedItems;

            FeedPictureOpener.stampRetrievalTime(data.feed);

            // Convert API feed items to view items
            List<FeedItem> converted = new ArrayList<>();
            for (int i = 0, size = data.feed.size(); i < size; i++) {
                Feed.Item item = data.feed.get(i);
                // Only types 1, 3 and 5 have a case here, so a kept item of another type yields no
                // view item and the converted list can be shorter than data.feed.
                switch (item.type) {
                    case 1:
                        Feed.PictureItem pictureItem = (Feed.PictureItem) item;
                        converted.add(new PictureFeedItem(pictureItem.picture, pictureItem.activity));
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

            // hasMore follows next_page: a non-null cursor allows loading more and is kept for
            // fetchMore.
            onResponse(new ProfileActivityFeedFragment.Response(converted, data.limit, data.next_page != null,
                    data.next_page));
        }
    }

    private String loadCachedResponse() {
        // Substitutes the user id into the template: user id 42 gives profile-activity-feed/42,
        // and a missing id gives profile-activity-feed/me.
        return "profile-activity-feed/{id}".replace("{id}", getArguments().getString("user_id", "me"));
    }

    /**
     * Same layout as the main feed's Response, except that the base class's page field is
     * parcelled where the main feed writes limit.
     */
    public static class Response extends BaseProfileFeedFragment.Response<FeedItem>
            implements Parcelable {

        public static final Creator<ProfileActivityFeedFragment.Response> CREATOR = new ProfileActivityFeedResponseCreator();
        Long nextPage;

        public Response(List<FeedItem> feed, int limit, boolean showMoreOption, Long nextPage) {
            super(feed, limit, showMoreOption);
            this.nextPage = nextPage;
        }

        /**
         * Reads the presence byte, the list, page, the hasMore int and nextPage in the order
         * writeToParcel writes them; a change to either method must be mirrored in the other.
         */
        protected Response(Parcel in) {
            if (in.readByte() == 0x01) {
                items = new ArrayList<FeedItem>();
                in.readList(items, FeedItem.class.getClassLoader());
            } else {
                items = null;
            }
            page = in.readInt();
            hasMore = in.readInt() != 0x00;
            nextPage = (Long) in.readValue(Long.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A 0x00 byte marks a null list so that it is restored as null, and writeValue also
            // records a null cursor.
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
}
