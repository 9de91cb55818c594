/*
 * Displays one collection: a profile header above a paged staggered grid of picture items, with
 * loading, error and feed states shown one at a time. Loading starts in onViewStateRestored, which
 * rebuilds from the saved bundle, restores from ProfileCacheManager or calls loadProfile. Network
 * results come back as EventBus events, and the profile and feed handlers match them against
 * getCallerKey so responses for other collections are ignored. A successful profile response binds
 * the profile and requests the first feed page; lastFeedResponse and isLoading then decide whether
 * later pages replace or append items. The fragment is registered with EventBus only between
 * onStart and onStop, and its helper listener classes read and write its package-private fields.
 */
package io.zenrolin.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.CollectionProfile;
import io.zenrolin.android.api.Feed;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.User;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.ColorHelper;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.CachedCollection;
import io.zenrolin.android.util.cache.DeepLinkUris;
import io.zenrolin.android.util.cache.ProfileCacheManager;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.ProgressItemAdapter;
import io.zenrolin.android.view.SectionAdapter;
import io.zenrolin.android.view.collections.IdWrapper;
import io.zenrolin.android.view.deck.PictureTransitionView;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.MixedFeedItemAdapter;
import io.zenrolin.android.view.feed.FeedItemListener;
import io.zenrolin.android.view.feed.FeedPictureOpener;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;
import io.zenrolin.android.view.feed.OverflowClickListener;
import io.zenrolin.android.view.feed.PictureFeedItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CollectionFragment extends Fragment {
    private static final String TAG = "CollectionFragment";

    /**
     * Package-private so FeedLayoutListener can swap its background and clear its title.
     */
    Toolbar toolbar;
    private MenuItem shareItem;
    private MenuItem deleteItem;

    private SwipeRefreshLayout swipeRefresh;
    private LoadingBirdView loadingView;
    private ErrorBirdView errorView;

    RecyclerView feedView;
    StaggeredGridLayoutManager layoutManager;
    MixedFeedItemAdapter feedAdapter;

    /**
     * scrimBackground is shown while the header sits under the toolbar; solidBackground is the
     * colored layer whose alpha setToolbarAlpha changes, and applyColor replaces it with a new
     * ColorDrawable.
     */
    Drawable scrimBackground;
    Drawable solidBackground;

    /**
     * One slot per grid column, sized in onViewCreated.
     */
    int[] firstVisiblePositions;
    /**
     * Last value given to setToolbarAlpha, from 0x00 (transparent) to 0xff (opaque).
     */
    private int alpha = 0x00;

    int scrollTarget = RecyclerView.NO_POSITION;
    /**
     * Written to and read back from the saved state bundle under header_image_pushes_toolbar.
     */
    boolean headerPushesToolbar = true;

    private ProgressItemAdapter loadMoreFooter;
    /**
     * Number of items asked for per feed page, and the most kept when the cache is rewritten after
     * a subscription change; set to columns * 20 in onViewCreated.
     */
    private int feedItemLimit;
    /**
     * Null means the next feed response is handled as the first page: it replaces the adapter's
     * items and is cached, while later responses are appended. RefreshListener resets it to null.
     */
    Feed lastFeedResponse;
    /**
     * True while a feed request is outstanding; loadFeed drops new requests until the feed
     * response clears it.
     */
    boolean isLoading;

    private ViewGroup rootView;
    /**
     * Weak so this field alone does not keep the view alive; onDestroyView removes the view from
     * the window if it is still attached.
     */
    WeakReference<PictureTransitionView> windowViewRef;

    /**
     * Null until bindProfile is given one.
     */
    CollectionProfile profile;
    /**
     * Each listener is built once per fragment instance and given this fragment; PagingListener
     * also serves as the adapter's header.
     */
    SectionAdapter adapterListener = new PagingListener(this, 1);
    private RecyclerView.OnScrollListener scrollListener = new ScrollListener(this);
    private FeedItemListener itemListener = new ItemClickHandler(this);
    private OverflowClickListener ownerListener = new OwnerActionHandler(this);

    public static CollectionFragment newInstance(String id, String name, CollectionNode.Color color,
            int homeId) {
        CollectionFragment fragment = new CollectionFragment();

        Bundle arguments = new Bundle();
        arguments.putString("collection_id", id);
        arguments.putString("collection_name", name);
        arguments.putParcelable("collection_color", color);
        // A negative homeId leaves up_navigation_home_id out, so navigateUp falls back to the
        // owner kind; homeId -1, for example, stores only id, name and color.
        if (homeId >= 0) {
            arguments.putInt("up_navigation_home_id", homeId);
        }
        fragment.setArguments(arguments);

        return fragment;
    }

    public CollectionFragment() {
        super();
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every fragment creation, including re-creation after a configuration change.
        AnalyticsUtils.trackScreen(getActivity(), "collection-profile");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_collection, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The primary color is set first so there is a background to take; mutate gives this
        // toolbar its own drawable state, so later alpha changes do not spill into other users of
        // the same drawable.
        ThemeUtils.setToolbarBackground(toolbar, ThemeUtils.getColorCompat(getContext(), R.color.primary));
        solidBackground = toolbar.getBackground().mutate();
        scrimBackground = ThemeUtils.getDrawable(getContext(), R.drawable.scrim_top_to_bottom);
        // The toolbar starts as it looks in showFeed: the transparent scrim over the header, the
        // solid layer at alpha 0 and no title.
        toolbar.setBackground(scrimBackground);
        setToolbarAlpha(0x00);
        clearTitle();

        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(new NavigationClickListener(this));

        shareItem = toolbar.getMenu().add(R.string.menu_title_share);
        shareItem.setIcon(R.drawable.ic_share_white_24dp);
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        shareItem.setOnMenuItemClickListener(
            new ShareClickListener(this, getArguments().getString("collection_id")));

        // Delete stays hidden until bindProfile confirms the signed-in user owns the collection.
        deleteItem = toolbar.getMenu().add(R.string.delete);
        deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        deleteItem.setOnMenuItemClickListener(
            new DeleteClickListener(this, getArguments().getString("collection_id")));
        deleteItem.setVisible(false);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(
            ThemeUtils.getColorCompat(getContext(), R.color.primary),
            ThemeUtils.getColorCompat(getContext(), R.color.accent));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        loadingView = (LoadingBirdView) view.findViewById(R.id.loading_bird);
        errorView = (ErrorBirdView) view.findViewById(R.id.error_bird);

        int columns = getResources().getInteger(R.integer.feed_column_count);
        // Page size scales with the grid; 3 columns, for example, give 60 items per request.
        feedItemLimit = columns * 20;
        firstVisiblePositions = new int[columns];

        feedView = (RecyclerView) view.findViewById(R.id.feed);
        feedView.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.feed_card_items_space),
                columns, 1, 1));
        layoutManager = new StaggeredGridLayoutManager(columns,
                StaggeredGridLayoutManager.VERTICAL);
        feedView.setLayoutManager(layoutManager);
        feedView.addOnScrollListener(scrollListener);

        feedAdapter = new MixedFeedItemAdapter(itemListener);
        feedView.setAdapter(feedAdapter);
        // The header is set before any profile exists, and set again once a profile is bound.
        feedAdapter.setHeader(adapterListener);

        loadMoreFooter = new ProgressItemAdapter(2);
        feedAdapter.setFooter(loadMoreFooter);

        // Applying the argument color here lets the toolbar and status bar match before the
        // profile loads; it must come after the footer is created because applyColor tints
        // loadMoreFooter.
        CollectionNode.Color color = getArguments().getParcelable("collection_color");
        if (color != null) {
            applyColor(color);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Without an account nothing is requested and the error view is shown, whether or not
        // there is saved state.
        if (!AccountHelper.hasAccount(getActivity())) {
            showError(getString(R.string.error_no_account));
        } else if (savedInstanceState == null) {
            showLoading();
            if (!restoreFromCache()) {
                loadProfile();
            }
        } else {
            headerPushesToolbar = savedInstanceState.getBoolean("header_image_pushes_toolbar");
            // Codes match onSaveInstanceState: 1 loading, 2 error, and 0 or a missing key the
            // feed.
            switch (savedInstanceState.getInt("visible_view", 0)) {
                case 1:
                    showLoading();
                    // The interrupted profile load is issued again.
                    loadProfile();
                    break;
                case 2:
                    showError(savedInstanceState.getString("error_text"));
                    break;
                default:
                    // bindProfile accepts null, so a bundle without a profile leaves profile null
                    // and the header is not set again.
                    bindProfile(savedInstanceState.<CollectionProfile>getParcelable(
                            "collection_profile"));
                    if (profile != null) {
                        feedAdapter.setHeader(adapterListener);
                    }

                    isLoading = savedInstanceState.getBoolean("is_loading");
                    lastFeedResponse = savedInstanceState.getParcelable("last_feed_response");
                    // The footer shows if a request was in flight or the server offered another
                    // page; isLoading false with next_page null, for example, hides it.
                    loadMoreFooter.setVisible(isLoading
                            || (lastFeedResponse != null && lastFeedResponse.next_page != null));
                    ArrayList<FeedItem> items = savedInstanceState.getParcelableArrayList(
                            "feed_items");
                    feedAdapter.setItems(items);
                    showFeed();
                    // Once the grid lays out the restored items, FeedLayoutListener picks the
                    // toolbar look for the restored scroll position.
                    if (items != null) {
                        feedView.addOnLayoutChangeListener(new FeedLayoutListener(this));
                    }
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Guards against registering twice when onStart runs again without a matching unregister,
        // since EventBus rejects a duplicate registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("header_image_pushes_toolbar", headerPushesToolbar);
        outState.putBoolean("is_loading", isLoading);
        if (profile != null) {
            outState.putParcelable("collection_profile", profile);
        }
        if (lastFeedResponse != null) {
            outState.putParcelable("last_feed_response", lastFeedResponse);
        }

        // The visible-view codes are read back by onViewStateRestored; if none of the three views
        // is visible, no code is written and the restore treats it as the feed.
        if (ViewUtils.isVisible(swipeRefresh)) {
            outState.putInt("visible_view", 0);
            List<FeedItem> items = feedAdapter.getItems();
            // Empty lists are skipped; the adapter's list is reused when it is already an
            // ArrayList and copied otherwise, because putParcelableArrayList needs an ArrayList.
            if (items != null && !items.isEmpty()) {
                outState.putParcelableArrayList("feed_items",
                    (items instanceof ArrayList) ? (ArrayList<FeedItem>) items
                            : new ArrayList<>(items));
            }
        } else if (ViewUtils.isVisible(loadingView)) {
            outState.putInt("visible_view", 1);
        } else if (ViewUtils.isVisible(errorView)) {
            outState.putInt("visible_view", 2);
            outState.putString("error_text", errorView.getText().toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // From here until the next onStart, API responses posted to EventBus do not reach this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The transition view lives in the activity window rather than in this fragment's
        // hierarchy, so it is removed by hand if it is still attached.
        if (windowViewRef != null) {
            PictureTransitionView windowView = windowViewRef.get();
            if (windowView != null && windowView.getIsAttachedToWindow()) {
                getActivity().getWindowManager().removeViewImmediate(windowView);
            }
        }
    }

    /*
     * Handlers
     */

    final void navigateUp() {
        Intent upIntent = NavUtils.getParentActivityIntent(getActivity());
        Bundle arguments = getArguments();
        // An explicit home id from newInstance wins; otherwise the owner kind picks the
        // destination, USER giving 2 and PAGE giving 1, and other kinds or a missing profile add
        // no extra.
        if (arguments.containsKey("up_navigation_home_id")) {
            upIntent.putExtra("io.zenrolin.android.extra.NAVIGATION",
                arguments.getInt("up_navigation_home_id"));
        } else if (profile != null) {
            switch (profile.collection_node.owner.kind) {
                case USER:
                    upIntent.putExtra("io.zenrolin.android.extra.NAVIGATION", 2);
                    break;
                case PAGE:
                    upIntent.putExtra("io.zenrolin.android.extra.NAVIGATION", 1);
                    break;
            }
        }

        // When going up would leave the app's task, or this activity is the task root, the parent
        // back stack is rebuilt; otherwise the existing parent is returned to.
        if (NavUtils.shouldUpRecreateTask(getActivity(), upIntent) || getActivity().isTaskRoot()) {
            TaskStackBuilder.create(getActivity())
                    .addNextIntentWithParentStack(upIntent)
                    .startActivities();
        } else {
            NavUtils.navigateUpTo(getActivity(), upIntent);
        }
    }

    /**
     * True when the cache held this collection, in which case onViewStateRestored skips the
     * network request; the callback is bound to this fragment.
     */
    private boolean restoreFromCache() {
        return ProfileCacheManager.getInstance(getActivity()).loadCollection(
                getArguments().getString("collection_id"),
                new CollectionLoadCallback(this));
    }

    /**
     * Only fires the request; the result arrives later in onEvent(GetCollectionProfileResponse),
     * tagged with getCallerKey. With no account it logs and leaves the views as they are.
     */
    final void loadProfile() {
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[loadCollectionProfile] no account");
            }
            return;
        }

        ApiManager.getCollectionProfile(ZenroLinApiUtils.getZenroLinService(getActivity(),
                AccountHelper.getAuthToken(getActivity())),
                getArguments().getString("collection_id"),
                getCallerKey());
    }

    public void onEvent(ApiManager.GetCollectionProfileResponse response) {
        // Responses are broadcast through EventBus, so one tagged with another collection's key is
        // ignored, while an untagged response is accepted.
        if (response.hasCallerData() && !getCallerKey().equals(response.getCallerData()[0])) {
            return;
        }
        // A response without data counts as an error. The full error view appears only when no
        // profile is bound yet; with a profile already shown, the old content stays and a Snackbar
        // reports the failure.
        if (response.hasError() || response.getData() == null) {
            if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                Snackbar.make(toolbar, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
                if (profile == null) {
                    showError(getString(R.string.collection_error_unable_to_load_collection));
                }
            } else if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                // API code 999 inside a 401 shows the outdated-app dialog instead of the generic
                // auth Snackbar.
                if (ZenroLinApiUtils.hasApiErrorCode(response.getError(), 999)) {
                    new OutdatedAppVersionDialogFragment().show(getFragmentManager(), null);
                } else {
                    Snackbar.make(toolbar, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
                }
                if (profile == null) {
                    showError(getString(R.string.collection_error_unable_to_load_collection));
                }
            } else {
                if (profile == null) {
                    showError(getString(R.string.collection_error_unable_to_load_collection));
                } else {
                    Snackbar.make(toolbar, R.string.collection_error_unable_to_load_collection,
                            Snackbar.LENGTH_LONG).show();
                }
            }
            // Ends any pull-to-refresh spinner that led to this request.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        } else {
            bindProfile(response.getData());
            feedAdapter.setHeader(adapterListener);
            showFeed();

            // Chains into the first feed page; on success the refresh spinner keeps running until
            // the feed response stops it.
            loadFeed(null);
        }
    }

    public void onEvent(IdWrapper wrapper) {
        // Only records the tap for analytics.
        AnalyticsUtils.trackEvent(getActivity(), "collection-profile",
            "follow-unfollow-button-pressed");
    }

    public void onEvent(ApiManager.AddUserSubscription response) {
        if (response.hasError()) {
            return;
        }
        if (profile == null || profile.collection_node == null) {
            return;
        }
        // The flag is changed in memory first, so it stays set even if no items exist to cache.
        profile.collection_node.you_subscribed = true;

        // Update the cache
        List<FeedItem> items = feedAdapter.getItems();
        if (items == null) {
            return;
        }

        // The cache is rewritten so a later restore shows the new state; items past feedItemLimit
        // are cut, so 95 items with a limit of 40 keep the first 40.
        CachedCollection collection = new CachedCollection(profile,
                items.subList(0, Math.min(feedItemLimit, items.size())),
                System.currentTimeMillis());
        ProfileCacheManager.getInstance(getActivity()).saveCollection(
                getArguments().getString("collection_id"), collection);
    }

    public void onEvent(ApiManager.RemoveUserSubscription response) {
        if (response.hasError()) {
            return;
        }
        if (profile == null || profile.collection_node == null) {
            return;
        }
        // Same as the AddUserSubscription handler, with the flag cleared.
        profile.collection_node.you_subscribed = false;

        // Update the cache
        List<FeedItem> items = feedAdapter.getItems();
        if (items == null) {
            return;
        }

        CachedCollection collection = new CachedCollection(profile,
                items.subList(0, Math.min(feedItemLimit, items.size())),
                System.currentTimeMillis());
        ProfileCacheManager.getInstance(getActivity()).saveCollection(
                getArguments().getString("collection_id"), collection);
    }

    /*
     * Profile
     */

    String getCallerKey() {
        // Matched by the profile and feed handlers to pick out their own responses, and passed as
        // the key to ProfileCacheManager.remove.
        return DeepLinkUris.collectionProfileUri(
            getArguments().getString("collection_id"));
    }

    void translateToolbar(float toolbarTranslationY) {
        // Clamps to the range from -height to 0; with a 56 px toolbar, -80 becomes -56 and 10
        // becomes 0.
        float translationY = Math.min(Math.max(toolbarTranslationY, toolbar.getHeight() * -1), 0);
        toolbar.setTranslationY(translationY);
        // Exact comparison works because the clamp returns -height itself. Once the toolbar is
        // fully hidden it switches to the opaque colored background with the title.
        if (translationY == -toolbar.getHeight()) {
            toolbar.setBackground(solidBackground);
            setToolbarAlpha(0xff);
            updateTitle();
        }
    }

    /*
     * Tap deck feed
     */

    void loadFeed(Long itemId) {
        // One feed request at a time: a call made while one is pending, such as one chained from a
        // refresh, only stops the spinner.
        if (isLoading) {
            swipeRefresh.setRefreshing(false);
            return;
        }
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn(TAG, "[loadFeed] no account");
            }
            return;
        }

        // A null itemId means the first page and is sent to the API as 0; the footer is shown at
        // once as the progress row.
        if (itemId == null) {
            loadMoreFooter.setVisible(true);
        }
        isLoading = true;
        ZenroLinApi service = ZenroLinApiUtils.getZenroLinService(getActivity(),
                AccountHelper.getAuthToken(getActivity()));
        long feedItemId = (itemId == null) ? 0 : itemId;
        ApiManager.getCollectionFeed(service, getArguments().getString("collection_id"),
                ZenroLinApplication.getInstance(getActivity()).getPictureProviderValues(),
                feedItemLimit, feedItemId, getCallerKey());
    }

    public void onEvent(ApiManager.GetCollectionFeedResponse response) {
        // Same caller-key filter as the profile handler; isLoading is cleared before the error
        // check so a failed page can be requested again.
        if (response.hasCallerData() && !getCallerKey().equals(response.getCallerData()[0])) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        isLoading = false;
        if (response.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                Snackbar.make(toolbar, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                Snackbar.make(toolbar, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(toolbar,R.string.collection_error_unable_to_load_feed,
                        Snackbar.LENGTH_LONG).show();
            }
        } else {
            Feed feed = response.getData();

            // Filter out 'unsupported' content
            List<Feed.Item> filtered = new ArrayList<>();
            for (int i = 0, n = feed.feed.size(); i < n; i++) {
                Feed.Item feedItem = feed.feed.get(i);
                // Only picture items (type 1) from the five listed providers are kept; items of
                // any other type, or with a missing picture or provider, are dropped too.
                if (feedItem.type == 1) {
                    Feed.PictureItem item = (Feed.PictureItem) feedItem;
                    if (item != null && item.picture != null && item.picture.provider != null) {
                        boolean isSupported = true;
                        switch (item.picture.provider) {
                            case FLICKR:
                            case IMGUR:
                            case THE_MOVIE_DB:
                            case FACEBOOK:
                            case WEBSITE:
                                break;
                            default:
                                isSupported = false;
                                break;
                        }

                        if (isSupported) {
                            filtered.add(feedItem);
                        }
                    }
                }
            }

            if (filtered.size() < feed.feed.size()) {
                int removeCount = feed.feed.size() - filtered.size();
                if (Logger.isLoggableLevel(Log.INFO)) {
                    Logger.info(TAG, "[onEvent] removed %d unsupported feed item(s)", removeCount);
                }
            }
            feed.feed = filtered;

            // The time returned by stampRetrievalTime is reused as the cache time below.
            long now = FeedPictureOpener.stampRetrievalTime(feed.feed);
            List<FeedItem> items = new ArrayList<>();
            for (int i = 0, n = feed.feed.size(); i < n; i++) {
                Feed.Item feedItem = feed.feed.get(i);
                switch (feedItem.type) {
                    case 1:
                        Feed.PictureItem pictureItem = (Feed.PictureItem) feedItem;
                        PictureFeedItem item = new PictureFeedItem(pictureItem.picture, null);
                        items.add(item);
                        break;
                }
            }

            // First page: the cache is overwritten with this page, and the adapter's items are
            // replaced, or set to null when every item was filtered out.
            if (lastFeedResponse == null) {
                // Update the cache
                CachedCollection collection = new CachedCollection(profile, items, now);
                ProfileCacheManager.getInstance(getActivity()).saveCollection(
                        getArguments().getString("collection_id"), collection);

                if (feed.feed == null || feed.feed.isEmpty()) {
                    feedAdapter.setItems((List<FeedItem>) null);
                } else {
                    feedAdapter.setItems(items);
                }
            } else {
                // lastFeedResponse != null, we loaded earlier pages
                feedAdapter.addItems(items);
            }
            // This is the same object as feed, so it holds the filtered list, and its
            // next_page decides whether the footer stays visible.
            this.lastFeedResponse = response.getData();
            loadMoreFooter.setVisible(this.lastFeedResponse.next_page != null);
            showFeed();
        }
    }

    public void onEvent(ApiManager.UnretapPictureFromCollectionResponse response) {
        // The progress dialog is dismissed whatever the outcome.
        DialogFragment progress = (DialogFragment) getFragmentManager().findFragmentByTag(
            "progress-dialog");
        if (progress != null) {
            progress.dismiss();
        }
        if (response.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                Snackbar.make(toolbar, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                Snackbar.make(toolbar, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(toolbar,R.string.collection_error_remove_from_collection,
                        Snackbar.LENGTH_LONG).show();
            }
        } else {
            // The caller data carries the removed picture's id; the search stops at the first
            // matching picture item.
            String pictureId = (String) response.getCallerData()[0];
            List<FeedItem> items = feedAdapter.getItems();
            for (int i = 0, n = items.size(); i < n; i++) {
                FeedItem feedItem = items.get(i);
                if (feedItem.type != 1) {
                    continue;
                }

                PictureFeedItem pictureItem = (PictureFeedItem) feedItem;
                if (pictureItem.picture._id.equals(pictureId)) {
                    feedAdapter.removeItem(i);

                    // Update the retap count of the profile
                    if (profile != null) {
                        // The retap count drops by one, and position 0, where the header sits, is
                        // redrawn to show it.
                        profile.no_retaps--;
                    }
                    feedAdapter.notifyItemChanged(0);

                    ProfileCacheManager.getInstance(getActivity()).remove(getCallerKey());
                    break;
                }
            }
        }
    }

    public void onEvent(ApiManager.DeleteCollectionResponse response) {
        DialogFragment progress = (DialogFragment) getFragmentManager().findFragmentByTag(
            "progress-dialog");
        if (progress != null) {
            progress.dismiss();
        }
        if (response.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                Snackbar.make(toolbar, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                Snackbar.make(toolbar, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(toolbar, R.string.collection_error_delete_collection,
                    Snackbar.LENGTH_LONG).show();
            }
        } else {
            // After a successful delete, CollectionDeletedEvent is posted for other subscribers,
            // then navigateUp leaves the deleted collection.
            ProfileCacheManager.getInstance(getActivity()).remove(getCallerKey());
            EventBus.getDefault().post(new CollectionDeletedEvent());
            navigateUp();
        }
    }

    /*
     * Presentation
     */

    @SuppressLint("NewApi")
    void bindProfile(CollectionProfile profile) {
        // Storing null clears the profile and leaves the menu and overflow listener as they were.
        this.profile = profile;

        if (profile != null) {
            // A non-null profile must have a collection_node; its color is applied before the
            // owner check.
            applyColor(profile.collection_node.color);

            // Switch item visibility based upon profile and account
            if (AccountHelper.hasAccount(getActivity())) {
                User user = AccountHelper.getUser(getActivity());
                if (user == null || profile.collection_node.owner == null ||
                        !user._id.equals(profile.collection_node.owner._id)) {
                    deleteItem.setVisible(false);
                    feedAdapter.setOverflowClickListener(null);
                    return;
                }

                deleteItem.setVisible(true);
                feedAdapter.setOverflowClickListener(ownerListener);
            }
        }
    }

    private void applyColor(CollectionNode.Color color) {
        // The new drawable is not put on the toolbar here; the next switch to the solid background
        // uses it.
        solidBackground = new ColorDrawable(color.getBodyAsInt());
        toolbar.setTitleTextColor(color.getTitleAsInt());
        // Setting the status bar color needs API 21; the color is the body color scaled by 0.8
        // through ColorHelper, and the footer tint is applied only on the same versions.
        if (DisplayUtils.isLollipopOrLater()) {
            int statusBarColor = ColorHelper.scaleColor(color.getBodyAsInt(), 0.8f);
            getActivity().getWindow().setStatusBarColor(statusBarColor);
            loadMoreFooter.setTintColor(color.getBodyAsInt());
        }
    }

    private void showError(String error) {
        ViewUtils.hide(swipeRefresh);
        ViewUtils.hide(feedView);

        loadingView.stopAnimation();
        ViewUtils.hide(loadingView);

        errorView.setText(error);
        ViewUtils.show(errorView);

        // Error and loading screens have no header under the toolbar, so both use the opaque solid
        // background with a title.
        toolbar.setBackground(solidBackground);
        setToolbarAlpha(0xff);
        updateTitle();
    }

    private void showLoading() {
        ViewUtils.hide(swipeRefresh);
        ViewUtils.hide(feedView);
        ViewUtils.hide(errorView);

        loadingView.setText(R.string.collection_loading_collection);
        ViewUtils.show(loadingView);
        loadingView.startAnimation();

        toolbar.setBackground(solidBackground);
        setToolbarAlpha(0xff);
        updateTitle();
    }

    final void showFeed() {
        loadingView.stopAnimation();
        ViewUtils.hide(loadingView);
        ViewUtils.hide(errorView);
        ViewUtils.show(swipeRefresh);
        ViewUtils.show(feedView);

        // The feed opens with its header under the toolbar, so the toolbar goes back to the
        // transparent scrim with no title.
        toolbar.setBackground(scrimBackground);
        setToolbarAlpha(0x00);
        clearTitle();
    }

    final void updateTitle() {
        // The title falls back from the profile's name to the collection_name argument, then to
        // the generic collection string.
        if (profile != null && profile.collection_node != null &&
                !TextUtils.isEmpty(profile.collection_node.name)) {
            toolbar.setTitle(profile.collection_node.name);
        } else {
            if (!TextUtils.isEmpty(getArguments().getString("collection_name"))) {
                toolbar.setTitle(getArguments().getString("collection_name"));
            } else {
                toolbar.setTitle(R.string.collection);
            }
        }
    }

    final void clearTitle() {
        toolbar.setTitle(null);
        toolbar.setSubtitle(null);
    }

    public void setToolbarAlpha(int alpha) {
        this.alpha = alpha;

        // Only the solid layer fades; the scrim drawable keeps its own alpha.
        solidBackground.setAlpha(this.alpha);
    }
}
