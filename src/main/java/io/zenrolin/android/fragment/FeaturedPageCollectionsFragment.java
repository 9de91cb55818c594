/*
 * Shows featured collections grouped by topic in a one-column RecyclerView, switching between the
 * content list, an empty text and an error view. On a fresh start it shows the refresh spinner and
 * reads the profile cache. Cached data is displayed first, and a network request follows.
 * Responses arrive through EventBus onEvent methods while the fragment is started. Each successful
 * response is grouped, cached under the key "featured-page-collections" and pushed into the
 * adapter. Subscription events update the adapter's pending ids and the you_subscribed flags of
 * matching collections, rewriting the cache when anything changed. Saved state records which view
 * was visible so it can be rebuilt.
 */
package io.zenrolin.android.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.FeaturedPageCollections;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.ProfileCacheManager;
import io.zenrolin.android.view.AdapterSpanSizeLookup;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.HeaderFooterAdapter;
import io.zenrolin.android.view.collections.CollectionClickListener;
import io.zenrolin.android.view.collections.GroupedCollections;
import io.zenrolin.android.view.collections.GroupedCollectionsAdapter;
import io.zenrolin.android.view.collections.GroupedCollectionsClickListenerCallback;
import io.zenrolin.android.view.collections.IdWrapper;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit.RetrofitError;

public class FeaturedPageCollectionsFragment extends Fragment implements ScrollToTopListener {

    private ViewGroup rootView;

    private TextView emptyView;
    private ErrorBirdView errorBird;
    /**
     * These fields are package-private because the listener classes in this package read or write
     * them directly.
     */
    SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    GroupedCollectionsAdapter adapter;
    /**
     * Sum of all scroll deltas, written by CollectionsScrollListener. Pull-to-refresh is enabled
     * only while it is below 1.
     */
    int scrollOffset;
    /**
     * True while the spinner is meant to be showing. It is saved in onSaveInstanceState so the
     * spinner can be restored.
     */
    boolean refreshing;

    private RecyclerView.OnScrollListener scrollListener;
    private GroupedCollectionsClickListenerCallback groupClickListener;
    private CollectionClickListener collectionClickListener;

    private FragmentConfig config;

    {
        // The listeners are built once per instance with this fragment as their target, before any
        // lifecycle method runs.
        scrollListener = new CollectionsScrollListener(this);
        groupClickListener = new GroupClickListener(this);
        collectionClickListener = new CollectionItemClickListener(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before onViewCreated, which reads config.enabled when building the adapter. The
        // Fragment lifecycle calls onCreate first.
        config = createConfig();
    }

    /**
     * Overridable by subclasses. The default enables the click listeners.
     */
    protected FragmentConfig createConfig() {
        return new FragmentConfig(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_featured_page_collections,
                container,false);
        return rootView;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyView = (TextView) view.findViewById(android.R.id.empty);
        errorBird = (ErrorBirdView) view.findViewById(R.id.error_bird);

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(ThemeUtils.getColorCompat(getContext(), R.color.primary),
                ThemeUtils.getColorCompat(getContext(), R.color.accent));
        // A pull gesture sets refreshing and calls loadFromNetwork through this listener.
        swipeRefresh.setOnRefreshListener(new FeaturedPageCollectionsRefreshListener(this));

        // click listeners are only attached when the config is enabled
        adapter = new GroupedCollectionsAdapter(config.enabled ? groupClickListener : null,
                config.enabled ? collectionClickListener : null);

        recyclerView = (RecyclerView) view.findViewById(R.id.collections_recycler);
        // Scrolling feeds scrollOffset, which gates swipeRefresh. So swipeRefresh must be assigned
        // before any scroll can occur.
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        Resources resources = getResources();

        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(resources
                .getDimensionPixelSize(R.dimen.feed_collection_items_space), 1, 0, 0);
        recyclerView.addItemDecoration(decoration);

        // One span makes a single-column list. AdapterSpanSizeLookup receives the adapter and the
        // same span count of 1.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 1);
        manager.setSpanSizeLookup(new AdapterSpanSizeLookup(adapter, 1));

        recyclerView.setLayoutManager(manager);

        applyLayoutHook(recyclerView, manager, decoration, adapter);
    }

    /**
     * Asks {@link #shouldHandleLayout(RecyclerView, GridLayoutManager, GridSpacingItemDecoration, HeaderFooterAdapter)}
     * whether the grid layout should be handled.
     */
    private void applyLayoutHook(final RecyclerView recyclerView,
                                 final GridLayoutManager manager,
                                 final GridSpacingItemDecoration decoration,
                                 final HeaderFooterAdapter adapter) {
        if (shouldHandleLayout(recyclerView, manager, decoration, adapter)) {
        }
    }

    /**
     * Controls if the layout hook must be applied on the {@link RecyclerView}
     */
    protected boolean shouldHandleLayout(final RecyclerView recyclerView,
                                         final GridLayoutManager manager,
                                         final GridSpacingItemDecoration decoration,
                                         final HeaderFooterAdapter adapter) {
        return false;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A null bundle means a fresh start: either an error for a missing account, or the spinner
        // plus cache and network loading.
        if (savedInstanceState == null) {
            if (!AccountHelper.hasAccount(getActivity())) {
                showError(getString(R.string.error_no_account));
            } else {
                showRefreshing();

                // When loadAsync returns false, the network load starts here. Otherwise it is left
                // to CachedCollectionsCallback.onResult, which calls loadFromNetwork after
                // applying the cached data.
                if (!hasCachedCollections()) loadFromNetwork();
            }
        } else {
            // restore the collection ids still awaiting a response
            adapter.setSelectedIds(savedInstanceState.getStringArrayList("awaiting_responses"));

            // The codes match those written in onSaveInstanceState: 0 for content, 1 for empty, 2
            // for error. When no code was saved, the default 0 takes the content branch.
            switch (savedInstanceState.getInt("visible_view", 0)) {
                case 0:
                    // grouped collections
                    ArrayList<GroupedCollections> grouped =
                            savedInstanceState.getParcelableArrayList("grouped_collections");

                    // The list is null when onSaveInstanceState found no adapter items to save.
                    adapter.setItems(grouped);

                    showContent();

                    // The spinner is restored only in the content case, from the saved refreshing
                    // flag.
                    if (savedInstanceState.getBoolean("swipe_to_refresh_progress_showing", false)) {
                        showRefreshing();
                    }

                    break;
                case 1:
                    // empty view
                    showEmpty();
                    break;
                case 2:
                    // error bird
                    showError(getString(R.string.page_collections_featured_err_unable_to_load));
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sticky registration makes EventBus deliver the latest sticky event of each subscribed
        // type right away, so a response posted while stopped can still reach onEvent.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Pending subscription ids are saved whatever view is showing.
        outState.putStringArrayList("awaiting_responses", adapter.getSelectedIds());

        // Only the first visible view is recorded. When none of the three is visible, no
        // visible_view key is written.
        if (ViewUtils.isVisible(swipeRefresh)) {
            outState.putInt("visible_view", 0);
            if (adapter.getItems() != null) outState.putParcelableArrayList("grouped_collections",
                    new ArrayList<>(adapter.getItems()));
            outState.putBoolean("swipe_to_refresh_progress_showing", refreshing);
        } else if (ViewUtils.isVisible(emptyView)) {
            outState.putInt("visible_view", 1);
        } else if (ViewUtils.isVisible(errorBird)) {
            outState.putInt("visible_view", 2);
        }
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with registerSticky in onStart, so no onEvent runs while the
        // fragment is stopped.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    private boolean hasCachedCollections() {
        // Uses the same cache key that onEvent writes after a successful load.
        return ProfileCacheManager.getInstance(getActivity())
                .loadAsync("featured-page-collections",
                        new CachedCollectionsCallback(this),
                        CachedCollections.class);
    }

    //region Data.

    final void loadFromNetwork() {
        // Without an account, only a warning is logged and no request is sent. A visible spinner
        // then stays on.
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN))
                Logger.warn("FeaturedPageCollectionsFragment", "[onLoadFromNetwork] no account");
            return;
        }

        // The reply comes back as a GetFeaturedPageCollectionsResponse to the matching onEvent
        // method.
        ApiManager.getFeaturedPageCollections(ZenroLinApiUtils.getZenroLinService(getActivity(),
                AccountHelper.getAccount(getActivity())));
    }

    public void onEvent(final ApiManager.GetFeaturedPageCollectionsResponse response) {
        // The spinner is cleared first, for both success and failure.
        hideRefreshing();

        if (response.hasError()) {
            // A failure switches to the error view only when no content is on screen.
            // The snackbars below report the failure over content that stays visible.
            if (adapter.getDataCount() < 1) {
                showError(getString(R.string.page_collections_featured_err_unable_to_load));
            }

            RetrofitError error = response.getError();

            // The error is checked for status 503 first, then 401, and the first match decides the
            // message.
            if (ZenroLinApiUtils.isHttpErrorCode(error, 503)) {
                Snackbar.make(rootView, R.string.error_api_503, 0).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(error, 401)) {
                // A 401 that carries API error code 999 opens OutdatedAppVersionDialogFragment
                // instead of a snackbar.
                if (ZenroLinApiUtils.hasApiErrorCode(error, 999)) {
                    OutdatedAppVersionDialogFragment fragment = new OutdatedAppVersionDialogFragment();

                    fragment.show(getFragmentManager(), null);
                } else {
                    Snackbar.make(rootView, R.string.error_api_401, 0).show();
                }
            } else if (adapter.getDataCount() > 0) {
                Snackbar.make(rootView,
                        getString(R.string.page_collections_featured_err_unable_to_load),
                        0)
                        .show();
            }
        } else {
            // On success, the response is grouped, cached and then shown, so the cache always
            // holds the latest grouped list.
            List<GroupedCollections> grouped = groupCollections(getContext(), response.getData());

            ProfileCacheManager.getInstance(getActivity())
                    .put("featured-page-collections", new CachedCollections(grouped));

            adapter.setItems(grouped);

            // Decided after setItems from the adapter's data count. For example, a response with
            // every category empty yields an empty grouped list and the empty view.
            if (adapter.getDataCount() < 1) {
                showEmpty();
            } else {
                showContent();
            }
        }
    }

    //endregion

    //region Inner and outer events.

    @SuppressWarnings("unused")
    public void onEvent(final IdWrapper event) {
        // Marks a collection id as awaiting a subscription response. The id set is saved and
        // restored with instance state.
        adapter.addSelectedId(event.getValue());
    }

    @SuppressWarnings("unused")
    public void onEvent(final ApiManager.AddUserSubscription event) {
        // remove the collection ids from the "awaiting responses" list
        int ids = event.getIds().size();

        // The ids are cleared before the error check, so a failed request also ends their pending
        // state.
        for (int i = 0; i < ids; i++) {
            adapter.removeSelectedId(event.getIds().get(i));
        }

        // only update the cached state if the request succeeded
        if (!event.hasError()) {
            // Flags are changed on the adapter's own CollectionNode objects. That same list is
            // then written to the cache.
            List<GroupedCollections> groups = adapter.getItems();

            int groupCountPass1 = groups.size();
            boolean changed = false;

            for (int i = 0; i < groupCountPass1; i++) {
                GroupedCollections grouped = groups.get(i);

                int collectionsCountPass1 = grouped.collections.size();

                for (int j = 0; j < collectionsCountPass1; j++) {
                    CollectionNode collection = grouped.collections.get(j);

                    int collectionIdCountPass1 = event.getIds().size();

                    // Every collection whose _id equals any event id is set to subscribed. For
                    // example, groups A{x, y} and B{y} with ids [y] flag both y nodes and set
                    // changed.
                    for (int k = 0; k < collectionIdCountPass1; k++) {
                        if (collection._id.equals(event.getIds().get(k))) {
                            collection.you_subscribed = true;

                            // the cache must be rewritten
                            changed = true;
                        }
                    }
                }
            }

            // The cache is rewritten only when at least one collection matched.
            if (changed) {
                // cache the grouped collections
                ProfileCacheManager
                        .getInstance(getActivity())
                        .put("featured-page-collections", new CachedCollections(adapter.getItems()));
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final ApiManager.RemoveUserSubscription event) {
        // This event carries a single id. A matching collection in every group is set to
        // unsubscribed.
        adapter.removeSelectedId(event.getId());

        if (!event.hasError()) {
            List<GroupedCollections> groups = adapter.getItems();

            int groupCountPass1 = groups.size();
            boolean changed = false;

            for (int i = 0; i < groupCountPass1; i++) {
                GroupedCollections grouped = groups.get(i);

                int collectionsCountPass1 = grouped.collections.size();

                for (int j = 0; j < collectionsCountPass1; j++) {
                    CollectionNode collection = grouped.collections.get(j);

                    if (collection._id.equals(event.getId())) {
                        collection.you_subscribed = false;

                        // the cache must be rewritten
                        changed = true;
                    }
                }
            }

            if (changed) {
                // cache the grouped collections
                ProfileCacheManager.getInstance(getActivity())
                        .put("featured-page-collections", new CachedCollections(adapter.getItems()));
            }
        }
    }

    //endregion

    //region UI.

    @Override
    public void scrollToTop() {
        // Called through ScrollToTopListener.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * The content list lives inside swipeRefresh, so showing it means showing the refresh layout.
     */
    final void showContent() {
        ViewUtils.hide(emptyView);
        ViewUtils.hide(errorBird);
        ViewUtils.show(swipeRefresh);
    }

    @SuppressLint("NewApi")
    private void showRefreshing() {
        // Makes sure the refresh layout is visible before the spinner is set on it.
        if (!ViewUtils.isVisible(swipeRefresh)) {
            ViewUtils.show(swipeRefresh);
        }

        // The spinner is set at once only on KitKat or later when the layout has already been laid
        // out.
        if (DisplayUtils.isKitKatOrHigher() && swipeRefresh.isLaidOut()) {
            swipeRefresh.setRefreshing(true);

            refreshing = true;
        } else {
            // Otherwise a LayoutChangeListener built on this fragment is added, and the refreshing
            // flag is not set here.
            swipeRefresh.addOnLayoutChangeListener(new LayoutChangeListener(this));
        }
    }

    private void hideRefreshing() {
        // Also called when no spinner is showing, and the flag is always reset.
        swipeRefresh.setRefreshing(false);

        refreshing = false;
    }

    /**
     * Hides the content and error views and shows the empty text.
     */
    final void showEmpty() {
        ViewUtils.hide(swipeRefresh);
        ViewUtils.hide(errorBird);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The error view shows the given message while content and empty text are hidden.
     */
    private void showError(CharSequence message) {
        swipeRefresh.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        errorBird.setText(message);
        errorBird.setVisibility(View.VISIBLE);
    }

    //endregion

    //region Helpers.

    /**
     * Groups the top collections.
     */
    private static List<GroupedCollections> groupCollections(final Context context,
                                                             final FeaturedPageCollections.Response collections) {
        // Each category is added in the fixed order below, but only when it is non-null with a
        // non-empty list. Null or empty categories leave no group behind.
        List<GroupedCollections> grouped = new ArrayList<>();

        if (collections.top_photography != null
                && collections.top_photography.collections != null
                && collections.top_photography.collections.size() > 0) {
            // Each group's title is a localized string resource, and the group holds the
            // response's collection list itself.
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_photography),
                    collections.top_photography.collections));
        }

        if (collections.top_news != null
                && collections.top_news.collections != null
                && collections.top_news.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_news),
                    collections.top_news.collections));
        }

        if (collections.top_culture != null
                && collections.top_culture.collections != null
                && collections.top_culture.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_culture),
                    collections.top_culture.collections));
        }

        if (collections.top_sport != null
                && collections.top_sport.collections != null
                && collections.top_sport.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_sport),
                    collections.top_sport.collections));
        }

        if (collections.top_tech != null
                && collections.top_tech.collections != null
                && collections.top_tech.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_tech),
                    collections.top_tech.collections));
        }

        if (collections.top_digital_art != null
                && collections.top_digital_art.collections != null
                && collections.top_digital_art.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_digital_art),
                    collections.top_digital_art.collections));
        }

        if (collections.top_art != null
                && collections.top_art.collections != null
                && collections.top_art.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_art),
                    collections.top_art.collections));
        }

        if (collections.top_nature != null
                && collections.top_nature.collections != null
                && collections.top_nature.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_nature),
                    collections.top_nature.collections));
        }

        if (collections.top_adventure != null
                && collections.top_adventure.collections != null
                && collections.top_adventure.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_adventure),
                    collections.top_adventure.collections));
        }

        if (collections.top_travel != null
                && collections.top_travel.collections != null
                && collections.top_travel.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_travel),
                    collections.top_travel.collections));
        }

        if (collections.top_science != null
                && collections.top_science.collections != null
                && collections.top_science.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_science),
                    collections.top_science.collections));
        }

        if (collections.top_food != null
                && collections.top_food.collections != null
                && collections.top_food.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_food),
                    collections.top_food.collections));
        }

        if (collections.top_design != null
                && collections.top_design.collections != null
                && collections.top_design.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_design),
                    collections.top_design.collections));
        }

        if (collections.top_interior_design != null
                && collections.top_interior_design.collections != null
                && collections.top_interior_design.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_interior_design),
                    collections.top_interior_design.collections));
        }

        if (collections.top_architecture != null
                && collections.top_architecture.collections != null
                && collections.top_architecture.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_architecture),
                    collections.top_architecture.collections));
        }

        if (collections.top_fashion != null
                && collections.top_fashion.collections != null
                && collections.top_fashion.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_fashion),
                    collections.top_fashion.collections));
        }

        if (collections.top_games != null
                && collections.top_games.collections != null
                && collections.top_games.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_games),
                    collections.top_games.collections));
        }

        if (collections.top_cinema != null
                && collections.top_cinema.collections != null
                && collections.top_cinema.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_cinema),
                    collections.top_cinema.collections));
        }

        if (collections.top_music != null
                && collections.top_music.collections != null
                && collections.top_music.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_music),
                    collections.top_music.collections));
        }

        if (collections.top_cars != null
                && collections.top_cars.collections != null
                && collections.top_cars.collections.size() > 0) {
            grouped.add(new GroupedCollections(context.getString(R.string.page_collections_featured_cars),
                    collections.top_cars.collections));
        }

        // The three language groups are moved to the front when the device language matches, and
        // are appended otherwise.
        if (collections.top_spanish != null
                && collections.top_spanish.collections != null
                && collections.top_spanish.collections.size() > 0) {
            GroupedCollections group = new GroupedCollections(context.getString(R.string.page_collections_featured_spanish),
                    collections.top_spanish.collections);

            // ISO 639-2 code comparison. For example, on a device set to Spanish, the Spanish
            // group lands at index 0 and every other group keeps its order after it.
            if (Locale.getDefault().getISO3Language().equals("spa")) {
                grouped.add(0, group);
            } else {
                grouped.add(group);
            }
        }

        if (collections.top_portuguese != null
                && collections.top_portuguese.collections != null
                && collections.top_portuguese.collections.size() > 0) {
            GroupedCollections group = new GroupedCollections(context.getString(R.string.page_collections_featured_portuguese),
                    collections.top_portuguese.collections);

            if (Locale.getDefault().getISO3Language().equals("por")) {
                grouped.add(0, group);
            } else {
                grouped.add(group);
            }
        }

        if (collections.top_german != null
                && collections.top_german.collections != null
                && collections.top_german.collections.size() > 0) {
            GroupedCollections group = new GroupedCollections(context.getString(R.string.page_collections_featured_german),
                    collections.top_german.collections);

            // "deu" is the ISO 639-2 code for German, so a German device puts this group first.
            // Only one language can match the default locale at a time, so at most one group
            // moves.
            if (Locale.getDefault().getISO3Language().equals("deu")) {
                grouped.add(0, group);
            } else {
                grouped.add(group);
            }
        }
        return grouped;
    }

    //endregion

}
