package io.zenrolin.android.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.R;
import io.zenrolin.android.api.Feed;
import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.ProfileCacheManager;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.deck.PictureTransitionView;
import io.zenrolin.android.view.feed.FeedItemAdapter;
import io.zenrolin.android.view.feed.MixedFeedItemAdapter;
import io.zenrolin.android.view.feed.FeedItemListener;
import io.zenrolin.android.view.feed.FeedItemPictureView;
import io.zenrolin.android.view.feed.FeedPictureOpener;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Base of a profile tab feed: a staggered grid of feed items, paged through the subclass's
 * fetchFeed and fetchMore, whose results come back through onResponse or onRequestError. The
 * first page is cached under the config's cache key and shown while the network is asked again.
 */
public abstract class BaseProfileFeedFragment<T, S extends BaseProfileFeedFragment.Response<T>>
        extends Fragment {

    FeedConfig strings;
    FeedItemAdapter<T> adapter;
    StaggeredGridLayoutManager layoutManager;

    /**
     * One slot per span, filled by the scroll listener.
     */
    int[] lastPositions;

    /**
     * The last page received; null until the first page arrives and again after a pull to
     * refresh, so the next response counts as a first page.
     */
    S lastResponse;

    boolean loading;
    boolean swipeRefreshShowing;

    private ViewGroup rootView;
    private SwipeRefreshLayout swipeRefresh;
    private View emptyView;
    private TextView emptyTitleView;
    private Button emptyButton;
    private ErrorBirdView errorView;

    private WeakReference<PictureTransitionView> windowViewRef;

    private FeedItemListener itemListener = new FeedItemClickHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        strings = createStrings();
        adapter = createAdapter();
    }

    protected abstract FeedConfig createStrings();

    /**
     * Requests the first page.
     */
    protected abstract void fetchFeed();

    /**
     * Requests the page after {@link #getLastResponse()}.
     */
    protected abstract void fetchMore();

    @SuppressWarnings("unchecked")
    protected FeedItemAdapter<T> createAdapter() {
        return (FeedItemAdapter<T>) (FeedItemAdapter) new MixedFeedItemAdapter(itemListener);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_profile_feed, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(
                ThemeUtils.getColorCompat(getContext(), R.color.primary),
                ThemeUtils.getColorCompat(getContext(), R.color.accent));
        swipeRefresh.setOnRefreshListener(new ProfileFeedRefreshListener(this));

        emptyView = view.findViewById(R.id.empty_state);
        emptyTitleView = (TextView) view.findViewById(R.id.empty_state_title);
        emptyButton = (Button) view.findViewById(R.id.empty_state_button);

        errorView = (ErrorBirdView) view.findViewById(R.id.error_bird);

        int columns = getResources().getInteger(R.integer.feed_column_count);
        lastPositions = new int[columns];

        RecyclerView feedView = (RecyclerView) view.findViewById(R.id.feed);
        feedView.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.feed_card_items_space),
                columns, 0, 0));
        layoutManager = new StaggeredGridLayoutManager(columns,
                StaggeredGridLayoutManager.VERTICAL);
        feedView.setLayoutManager(layoutManager);
        feedView.addOnScrollListener(new LoadMoreScrollListener(this));
        feedView.setAdapter(adapter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (!AccountHelper.hasAccount(getActivity())) {
            showError(getString(R.string.error_no_account));
        } else if (savedInstanceState != null && savedInstanceState.containsKey("feed_items")) {
            // The items shown before, and the last page for paging on.
            lastResponse = savedInstanceState.getParcelable("last_response");
            List items = savedInstanceState.getParcelableArrayList("feed_items");
            adapter.setItems(items);
            showFeed();
            // A refresh that was running was lost with the old instance: it starts again.
            if (savedInstanceState.getBoolean("swipe_to_refresh_progress_showing", false)) {
                refresh();
            }
        } else if (!loadFromCache()) {
            refresh();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (lastResponse != null) {
            outState.putParcelable("last_response", lastResponse);
        }
        // Items are kept only while the feed shows them; empty and error states load anew.
        if (swipeRefresh != null && ViewUtils.isVisible(swipeRefresh) && adapter.getDataCount() > 0) {
            outState.putParcelableArrayList("feed_items",
                    new ArrayList<Parcelable>((List<Parcelable>) (List) adapter.getItems()));
            outState.putBoolean("swipe_to_refresh_progress_showing", swipeRefreshShowing);
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The opened picture lives in the window manager, outside this fragment's views.
        if (windowViewRef != null) {
            PictureTransitionView windowView = windowViewRef.get();
            if (windowView != null && windowView.getIsAttachedToWindow()) {
                getActivity().getWindowManager().removeViewImmediate(windowView);
            }
        }
    }

    /**
     * @return true if the cached first page is being read; ProfileFeedResponseCallback then shows it
     * and refreshes.
     */
    @SuppressWarnings("unchecked")
    private boolean loadFromCache() {
        return !TextUtils.isEmpty(strings.cacheKey)
                && ProfileCacheManager.getInstance(getActivity()).loadAsync(strings.cacheKey,
                        new ProfileFeedResponseCallback(this), (Class) strings.responseClass);
    }

    /**
     * Asks for the first page.
     */
    void refresh() {
        lastResponse = null;
        loading = true;
        showRefreshing();
        fetchFeed();
    }

    /**
     * Asks for the next page.
     */
    void loadMore() {
        loading = true;
        fetchMore();
    }

    protected int getPageSize() {
        // 20 rows' worth of items, as for a collection feed.
        return getResources().getInteger(R.integer.feed_column_count) * 20;
    }

    protected S getLastResponse() {
        return lastResponse;
    }

    /**
     * A first page replaces the items and is cached; a later page is appended.
     */
    protected void onResponse(S response) {
        loading = false;
        hideRefreshing();
        if (lastResponse == null) {
            adapter.setItems(response.getItems());
            if (!TextUtils.isEmpty(strings.cacheKey)) {
                ProfileCacheManager.getInstance(getActivity()).put(strings.cacheKey, response);
            }
        } else {
            adapter.addItems(response.getItems());
        }
        lastResponse = response;

        if (adapter.getDataCount() < 1) {
            showEmptyState(strings.emptyStateTitle, strings.emptyStateMessage,
                    strings.emptyStateImage);
        } else {
            showFeed();
        }
    }

    /**
     * Items already shown stay; a snackbar tells what failed. With nothing shown, the error view
     * replaces the feed.
     */
    protected void onRequestError(RetrofitError error) {
        loading = false;
        hideRefreshing();
        if (ZenroLinApiUtils.isHttpErrorCode(error, 503)) {
            Snackbar.make(rootView, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
        } else if (ZenroLinApiUtils.isHttpErrorCode(error, 401)) {
            // API error code 999 means an outdated app version.
            if (ZenroLinApiUtils.hasApiErrorCode(error, 999)) {
                new OutdatedAppVersionDialogFragment().show(getFragmentManager(), null);
            } else {
                Snackbar.make(rootView, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
            }
        } else if (adapter.getDataCount() > 0) {
            Snackbar.make(rootView, strings.errorMessage, Snackbar.LENGTH_LONG).show();
        }
        if (adapter.getDataCount() < 1) {
            showError(strings.errorMessage);
        }
    }

    /**
     * Opens the tapped picture full screen, tracked as this feed's screen.
     */
    void openPicture(FeedItemPictureView view, Picture picture, Feed.PictureItem.Activity activity) {
        PictureTransitionView windowView = FeedPictureOpener.openPictureView(getActivity(), view,
                picture, activity, strings.fromScreen, strings.contextViewAction,
                strings.analyticsCategory);
        if (windowView != null) {
            windowViewRef = new WeakReference<>(windowView);
        }
    }

    final void showFeed() {
        ViewUtils.hide(emptyView);
        ViewUtils.hide(errorView);
        ViewUtils.show(swipeRefresh);
    }

    /**
     * Shows the empty text, and the action button when a label is given.
     */
    void showEmptyState(CharSequence title, String message, View.OnClickListener image) {
        ViewUtils.hide(swipeRefresh);
        ViewUtils.hide(errorView);
        emptyTitleView.setText(title);
        if (TextUtils.isEmpty(message)) {
            ViewUtils.hide(emptyButton);
        } else {
            emptyButton.setText(message);
            emptyButton.setOnClickListener(image);
            ViewUtils.show(emptyButton);
        }
        ViewUtils.show(emptyView);
    }

    private void showError(CharSequence message) {
        ViewUtils.hide(swipeRefresh);
        ViewUtils.hide(emptyView);
        errorView.setText(message);
        ViewUtils.show(errorView);
    }

    private void showRefreshing() {
        if (!ViewUtils.isVisible(swipeRefresh)) {
            showFeed();
        }
        swipeRefresh.setRefreshing(true);
        swipeRefreshShowing = true;
    }

    private void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
        swipeRefreshShowing = false;
    }

    /**
     * One page of a feed: its items, the page size the server used and whether more follow.
     * Subclasses add the offset or cursor they page by and write themselves to a Parcel.
     */
    public abstract static class Response<T> implements Parcelable {

        protected List<T> items;
        protected int page;
        protected boolean hasMore;

        protected Response() {
        }

        public Response(List<T> items, int page, boolean hasMore) {
            this.items = items;
            this.page = page;
            this.hasMore = hasMore;
        }

        public List<T> getItems() {
            return items;
        }

        public boolean hasMore() {
            return hasMore;
        }

        /**
         * @return the page size (limit) of this response
         */
        public int getPage() {
            return page;
        }
    }
}
