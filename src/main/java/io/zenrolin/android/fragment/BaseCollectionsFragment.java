/*
 * Shows collection nodes in a grid RecyclerView inside a SwipeRefreshLayout and switches among
 * three exclusive views: the list, an empty message and an error view. Data comes from saved
 * instance state, from the profile cache when config.cacheKey is set, or from the subclass's
 * fetchCollections, which must report back through onCollectionsLoaded or onRequestError. The
 * subclass config is built in onCreate and read by every later step. While started, EventBus
 * subscription events update the adapter's selected ids and subscription flags and rewrite the
 * cache. Package helpers (scroll, refresh, cache-load and click listeners) hold this fragment and
 * work through its package-visible fields.
 */
package io.zenrolin.android.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager.AddUserSubscription;
import io.zenrolin.android.api.ApiManager.RemoveUserSubscription;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.ProfileCacheManager;
import io.zenrolin.android.view.AdapterSpanSizeLookup;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.collections.CollectionAdapter;
import io.zenrolin.android.view.collections.IdWrapper;
import io.zenrolin.android.view.collections.CollectionItemClickListener;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Base implementation for displaying collections.
 */
abstract public class BaseCollectionsFragment extends Fragment implements ScrollToTopListener {

    /**
     * Built in onViewCreated; besides items it holds the selected ids that are saved under
     * "awaiting_responses" and changed by the EventBus handlers.
     */
    protected CollectionAdapter adapter;

    /**
     * Spacing uses the same span count as the layout manager; subclasses may adjust it in
     * onLayoutCreated.
     */
    protected GridSpacingItemDecoration feedDecoration;

    private ViewGroup rootView;

    private TextView emptyView;

    private ErrorBirdView errorBirdView;

    /**
     * Package-visible so the scroll and refresh helpers can reach it; its visibility also marks
     * the list state when state is saved.
     */
    SwipeRefreshLayout swipeRefresh;

    private RecyclerView recyclerView;

    /**
     * Supplies refreshable, clickable, cacheKey, emptyMessage and errorMessage; null until
     * onCreate runs.
     */
    CollectionsConfig config;

    /**
     * Running sum of vertical scroll deltas from the scroll listener; 0 means the list is at its
     * top, e.g. +300 then -300 returns it to 0.
     */
    int scrollOffset;

    /**
     * True while the refresh spinner is meant to be showing; saved so a restored list can show the
     * spinner again.
     */
    boolean refreshing;

    /**
     * Both listeners are created at field initialisation with this fragment, before any view
     * exists.
     */
    private RecyclerView.OnScrollListener scrollListener = new BaseCollectionsScrollListener(this);

    private CollectionItemClickListener itemClickListener = new CollectionsItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Config must exist before onViewCreated, which reads refreshable and clickable from it.
        config = createConfig();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_base_collections,
                container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        errorBirdView = (ErrorBirdView) view.findViewById(R.id.error_bird);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(
                ThemeUtils.getColorCompat(getContext(), R.color.primary),
                ThemeUtils.getColorCompat(getContext(), R.color.accent));
        // A pull gesture runs refresh through CollectionsRefreshListener.
        swipeRefresh.setOnRefreshListener(new CollectionsRefreshListener(this));
        // Non-refreshable configs disable the gesture entirely; the scroll listener only toggles
        // it when refreshable.
        swipeRefresh.setEnabled(config.refreshable);
        // A null listener leaves items without click handling.
        adapter = new CollectionAdapter(config.clickable ? itemClickListener : null);
        recyclerView = (RecyclerView) view.findViewById(R.id.collections_recycler);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);
        // Column count comes from a resource, so it can vary by device configuration; the
        // decoration, layout manager and span lookup all share it.
        int spanCount = getResources().getInteger(R.integer.collections_column_count);
        feedDecoration = new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.feed_collection_items_space),
                        spanCount, 0, 0);
        recyclerView.addItemDecoration(feedDecoration);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(adapter, spanCount));
        recyclerView.setLayoutManager(layoutManager);
        // Runs last so subclasses receive fully wired objects.
        initLayout(recyclerView, layoutManager, feedDecoration, adapter);
    }

    /**
     * Allows subclasses to modify the newly-created layout.
     *
     * @param recyclerView view to modify
     * @param layoutManager RecyclerView's layout manager
     * @param feedDecoration RecyclerView's item decoration. may be adjusted depending on the
     * current layout
     * @param adapter RecyclerView's adapter
     * @return the value returned by {@link #onLayoutCreated}; it is not used further.
     */
    @SuppressWarnings("WeakerAccess")
    private boolean initLayout(RecyclerView recyclerView, GridLayoutManager layoutManager,
                               GridSpacingItemDecoration feedDecoration, CollectionAdapter adapter) {
        if (onLayoutCreated(recyclerView, layoutManager, feedDecoration, adapter)) {
            return true;
        }
        return false;
    }

    /**
     * Subclass implementation to transform the standard elements of the feed layout.
     */
    protected boolean onLayoutCreated(RecyclerView recyclerView, GridLayoutManager layoutManager,
                                      GridSpacingItemDecoration feedDecoration,
                                      CollectionAdapter adapter) {
        // Default leaves the layout unchanged.
        return false;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Order of choice: saved state wins unless the subclass asks to skip it; then a missing
        // account shows an error; then a skip forces a reload; otherwise the cache is tried and a
        // network refresh is the fallback. Example: a first launch with an account and a non-empty
        // cacheKey launches a cache load, whose callback later calls refresh.
        boolean skipRestore = shouldSkipRestore();
        if (savedInstanceState != null && !skipRestore) {
            // Selected ids are restored before the visible view is rebuilt.
            adapter.setSelectedIds(savedInstanceState.getStringArrayList("awaiting_responses"));
            // The codes 0, 1 and 2 mirror onSaveInstanceState; a missing key falls back to 0, the
            // list.
            switch (savedInstanceState.getInt("visible_view", 0)) {
                case 0:
                    // Null when the adapter had no items at save time.
                    ArrayList<CollectionNode> collections = savedInstanceState
                            .getParcelableArrayList("collections");
                    adapter.setItems(collections);
                    showCollections();
                    if (savedInstanceState.getBoolean("swipe_to_refresh_progress_showing", false))
                        showRefreshing();
                    break;
                case 1:
                    showEmptyMessage(config.emptyMessage);
                    break;
                case 2:
                    showErrorMessage(config.errorMessage);
                    break;
            }
        }
        else if (!AccountHelper.hasAccount(getActivity())) {
            // There's no account on this device
            showErrorMessage(getString(R.string.error_no_account));
        }
        else if (skipRestore) {
            // The subclass wants fresh data. Force reload it, no questions asked.
            forceReload();
        }
        else if (!loadFromCache()) {
            // Reached only when there is no cache key or the cache load was not launched.
            refresh();
        }
    }

    /**
     * Subclasses can override to have {@link #onViewStateRestored(Bundle)} always get data anew,
     * even when executed from a state-restore situation, such as after an activity restart.
     *
     * @return {@code true} to have {@link #onViewStateRestored(Bundle)} force a reload of
     * data even if executed after a restart; {@code false} to allow the subclass to resume in
     * a restored state.
     */
    protected boolean shouldSkipRestore() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the onEvent handlers run only while started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved in every case, whichever view is visible.
        outState.putStringArrayList("awaiting_responses",
                adapter.getSelectedIds());
        // Checked in order list, empty, error; if none is visible no code is written and a restore
        // falls back to 0.
        if (ViewUtils.isVisible(swipeRefresh)) {
            outState.putInt("visible_view", 0);
            if (adapter.getItems() != null) {
                // Copied into an ArrayList because the Bundle method needs that type.
                outState.putParcelableArrayList("collections",
                        new ArrayList<>(adapter.getItems()));
            }
            outState.putBoolean("swipe_to_refresh_progress_showing", refreshing);
        } else if (ViewUtils.isVisible(emptyView)) {
            outState.putInt("visible_view", 1);
        } else if (ViewUtils.isVisible(errorBirdView)) {
            outState.putInt("visible_view", 2);
        }
    }

    @Override
    public void onStop() {
        // Unregistered before super so no events arrive during or after stopping.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Tries to load collections from cache, asynchronously.
     * @return {@code true} if the attempt to load was launched, {@code false} if this fragment has
     * no cache key or the load was not launched.
     */
    private boolean loadFromCache() {
        // TextUtils.isEmpty covers both a null and an empty key; otherwise the result is
        // loadAsync's, and CollectionsLoadCallback handles the loaded holder.
        return TextUtils.isEmpty(config.cacheKey) ? false
                : ProfileCacheManager.getInstance(getActivity())
                .loadAsync(config.cacheKey, new CollectionsLoadCallback(this),
                        CollectionNodeHolder.class);
    }

    /**
     * The spinner stays up until fetchCollections leads to onCollectionsLoaded or onRequestError.
     */
    protected void refresh() {
        showRefreshing();
        fetchCollections();
    }

    /**
     * Implementations must finish by calling onCollectionsLoaded or onRequestError.
     */
    protected abstract void fetchCollections();

    public void forceReload() {
        // Without an activity neither the cache nor the views can be used, so the call only logs a
        // warning.
        if (getActivity() == null) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("BaseCollectionsFragment", "[forceRelead] getActivity()=null");
            }
            return;
        }
        if (!TextUtils.isEmpty(config.cacheKey)) {
            // Dropping the cache entry keeps a later loadFromCache from serving the old list.
            ProfileCacheManager.getInstance(getActivity()).remove(config.cacheKey);
        }
        // The cast picks the List overload of setItems for the null argument.
        adapter.setItems((List<CollectionNode>) null);
        showRefreshing();
        fetchCollections();
    }

    protected void onRequestError(RetrofitError error) {
        handleResponse(error, null);
    }

    protected void onCollectionsLoaded(List<CollectionNode> result) {
        handleResponse(null, result);
    }

    private void handleResponse(RetrofitError error, List<CollectionNode> result) {
        // Runs on both paths so the spinner never outlives the request.
        hideRefreshing();
        if (error != null) {
            // The error view replaces the list every time; the snackbars below only add detail.
            showErrorMessage(config.errorMessage);
            if (ZenroLinApiUtils.isHttpErrorCode(error, 503)) {
                Snackbar.make(rootView, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(error, 401)) {
                // the access token is not valid anymore
                if (ZenroLinApiUtils.hasApiErrorCode(error, 999)) {
                    // outdated app version
                    new OutdatedAppVersionDialogFragment().show(getFragmentManager(), null);
                } else {
                    Snackbar.make(rootView, R.string.error_api_401, Snackbar.LENGTH_LONG)
                            .show();
                }
            } else if (adapter.getDataCount() > 0) {
                // at least one item is displayed. So we expect the user
                // to have interacted with collections before
                Snackbar.make(rootView, config.errorMessage, Snackbar.LENGTH_LONG).show();
            }
        } else {
            // A successful result is cached under the key before being shown.
            if (!TextUtils.isEmpty(config.cacheKey)) {
                ProfileCacheManager.getInstance(getActivity())
                        .put(config.cacheKey, new CollectionNodeHolder(result));
            }
            adapter.setItems(result);
            // Empty only when there are no data, header or footer rows; e.g. 0 items and 1 header
            // still shows the list.
            if (adapter.getDataCount() < 1 && adapter.getHeaderCount() < 1
                    && adapter.getFooterCount() < 1) {
                showEmptyMessage(config.emptyMessage);
            } else {
                showCollections();
            }
        }
    }

    public void onEvent(IdWrapper event) {
        // Marks the id as selected in the adapter until a subscription event clears it.
        adapter.addSelectedId(event.getValue());
    }

    public void onEvent(AddUserSubscription event) {
        // Selected ids are cleared whether or not the request failed.
        for (int i = 0, n = event.getIds().size(); i < n; ++i) {
            adapter.removeSelectedId(event.getIds().get(i));
        }
        // Flags change only on success and when the adapter holds items.
        if (!event.hasError() && adapter.getItems() != null) {
            List<CollectionNode> items = adapter.getItems();
            for (int i = 0, n = items.size(); i < n; ++i) {
                CollectionNode node = items.get(i);
                for (int c = 0, cn = event.getIds().size(); c < cn; ++c) {
                    if (node._id.equals(event.getIds().get(c))) {
                        node.you_subscribed = true;
                        // The cache is rewritten after each matching node, so two matching ids
                        // cause two writes.
                        if (!TextUtils.isEmpty(config.cacheKey)) {
                            ProfileCacheManager.getInstance(getActivity())
                                    .put(config.cacheKey,
                                            new CollectionNodeHolder(adapter.getItems()));
                        }
                    }
                }
            }
        }
    }

    public void onEvent(RemoveUserSubscription event) {
        // The id leaves the selected set even on error.
        adapter.removeSelectedId(event.getId());
        if (!event.hasError() && adapter.getItems() != null) {
            List<CollectionNode> items = adapter.getItems();
            for (int i = 0, n = items.size(); i < n; ++i) {
                CollectionNode node = items.get(i);
                // Every node with this id is flagged, and each match rewrites the cache.
                if (node._id.equals(event.getId())) {
                    node.you_subscribed = false;
                    if (!TextUtils.isEmpty(config.cacheKey)) {
                        ProfileCacheManager.getInstance(getActivity())
                                .put(config.cacheKey,
                                        new CollectionNodeHolder(adapter.getItems()));
                    }
                }
            }

        }
    }

    /**
     * Called in onCreate; the result is stored in config.
     */
    protected abstract CollectionsConfig createConfig();

    @Override
    public void scrollToTop() {
        // Animated scroll back to the first adapter position.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Shows the collections list.
     */
    final void showCollections() {
        // The three views are exclusive: hiding the other two before showing the list keeps
        // exactly one visible.
        ViewUtils.hide(emptyView);
        ViewUtils.hide(errorBirdView);
        ViewUtils.show(swipeRefresh);
    }


    /**
     * Indicates that a pull-to-refresh is taking place.
     */
    @SuppressLint("NewApi")
    private void showRefreshing() {
        // The spinner lives inside swipeRefresh, so the container must be visible first.
        if (!ViewUtils.isVisible(swipeRefresh)) {
            ViewUtils.show(swipeRefresh);
        }
        // Non-refreshable configs never show the spinner.
        if (config.refreshable) {
            // Only a laid-out view on Lollipop or later is set directly; otherwise the change is
            // deferred to a layout-change listener, and the refreshing flag is not set here.
            if (DisplayUtils.isLollipopOrLater() && swipeRefresh.isLaidOut()) {
                swipeRefresh.setRefreshing(true);
                refreshing = true;
            } else {
                swipeRefresh.addOnLayoutChangeListener(new ShowRefreshingLayoutListener(this));
            }
        }
    }

    /**
     * Reveals to the user when the pull-to-refresh operation is complete.
     */
    private void hideRefreshing() {
        // Same direct-or-deferred choice as showRefreshing, but without the refreshable check.
        if (DisplayUtils.isLollipopOrLater() && swipeRefresh.isLaidOut()) {
            swipeRefresh.setRefreshing(false);
            refreshing = false;
        } else {
            swipeRefresh.addOnLayoutChangeListener(new HideRefreshingLayoutListener(this));
        }
    }

    /**
     * Informs the user that no collections were found in the feed.
     *
     * @param message Message to display.
     */
    @SuppressWarnings("WeakerAccess")
    void showEmptyMessage(CharSequence message) {
        // Hides the list and error views so only the message shows.
        ViewUtils.hide(swipeRefresh);
        ViewUtils.hide(errorBirdView);
        emptyView.setText(message);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows an actionable message to the user, such as a message when something bad happened
     * and we can tell the user.
     */
    private void showErrorMessage(CharSequence message) {
        // Unlike showEmptyMessage, visibility is set directly rather than through ViewUtils.
        swipeRefresh.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorBirdView.setText(message);
        errorBirdView.setVisibility(View.VISIBLE);
    }

}
