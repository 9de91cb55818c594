/*
 * Shows a grid of suggested users to follow, with a header row and a bottom spacer, and switches
 * between the list, an empty message and an error view. On first start it shows the refresh
 * spinner and asks the profile cache for stored suggestions; the cache callback shows them and
 * then makes a network request. If the cache load returns false, the network request is made
 * directly instead. Results and follow confirmations arrive as EventBus events while the fragment
 * is started, and onSaveInstanceState records which view is showing so that onViewStateRestored
 * can rebuild it. The refresh listener, the scroll listener and the cache callback reach into the
 * package-visible fields and methods.
 */
package io.zenrolin.android;

import android.annotation.SuppressLint;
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
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.FollowSuggestions.Suggestion;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.fragment.OutdatedAppVersionDialogFragment;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.ProfileCacheManager;
import io.zenrolin.android.view.AdapterSpanSizeLookup;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.NamedValue;
import io.zenrolin.android.view.SpacerAdapter;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;
import io.zenrolin.android.view.users.SuggestedUserAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

public class UserSelectionFragment extends Fragment {

    /**
     * Bundle key for the user ids whose follow or unfollow is still waiting for a response.
     */
    private static final String KEY_AWAITING_RESPONSES = "awaiting_responses";
    private static final String KEY_SUGGESTIONS = "suggestions";
    private static final String KEY_VISIBLE_VIEW = "visible_view";
    private static final String KEY_SWIPE_TO_REFRESH_PROGRESS_SHOWING = "swipe_to_refresh_progress_showing";

    /**
     * Records which view was visible at save time; NONE stands for the swipe-refresh list, not for
     * an empty screen.
     */
    private static final int VISIBLE_VIEW_NONE = 0;
    private static final int VISIBLE_VIEW_EMPTY = 1;
    private static final int VISIBLE_VIEW_ERROR = 2;

    private ViewGroup rootView;

    private TextView emptyView;
    private ErrorBirdView errorBirdView;
    /**
     * The error view's text from the layout, used as the default message for errors.
     */
    private CharSequence errorText;

    SwipeRefreshLayout swipeRefresh;
    /**
     * Set by showRefreshing and the refresh listener, and cleared by hideRefreshing; it is saved
     * so that a recreation during a load brings the spinner back.
     */
    boolean swipeProgressShowing;

    private RecyclerView recyclerView;
    private RecyclerView.OnScrollListener scrollListener = new UserSelectionScrollListener(this);

    SuggestedUserAdapter adapter;

    /**
     * Running sum of vertical scroll deltas kept by the scroll listener; a value below 1 means the
     * list is at the top.
     */
    int scrollOffset;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_user_selection,
                container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // find indirect children
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        errorBirdView = (ErrorBirdView) view.findViewById(R.id.error_bird);
        // Read before any showError call replaces the text.
        errorText = errorBirdView.getText();

        // create and configure swipe refresh layout
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(
                ThemeUtils.getColorCompat(getContext(), R.color.primary),
                ThemeUtils.getColorCompat(getContext(), R.color.accent));
        // Pull-to-refresh goes through UserSelectionRefreshListener, which sets the spinner flag
        // and loads from the network.
        swipeRefresh.setOnRefreshListener(new UserSelectionRefreshListener(this));

        // create, configure, and add recycler view to hierarchy
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        recyclerView.addOnScrollListener(scrollListener);
        // determine column count
        int columnCount = getResources().getInteger(R.integer.users_column_count);
        // create and add layout manager
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columnCount);
        recyclerView.setLayoutManager(layoutManager);
        // add item decoration
        recyclerView.addItemDecoration(
                new GridSpacingItemDecoration(
                        getResources().getDimensionPixelSize(R.dimen.feed_collection_items_space),
                        columnCount,
                        1,
                        1));
        // create, configure, and add adapter
        adapter = new SuggestedUserAdapter(null);
        // The adapter starts with no items; header and footer are attached next, and data arrives
        // later from the cache, the network or saved state.
        recyclerView.setAdapter(adapter);
        // add header
        adapter.setHeader(new UserSelectionHeaderAdapter(R.layout.user_selection_header));
        // add footer
        adapter.setFooter(new SpacerAdapter(2,
                DisplayUtils.dpToPx(getContext(), 88.0F)));
        // setup span lookup
        layoutManager.setSpanSizeLookup(new AdapterSpanSizeLookup(adapter, columnCount));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // restore state
        if (savedInstanceState == null) {
            // Without an account nothing is loaded and the error view shows the no-account
            // message.
            if (!AccountHelper.hasAccount(getActivity())) {
                showError(getActivity().getString(R.string.error_no_account));
            } else {
                showRefreshing();
                // start loading content
                if (!loadCachedSuggestions()) {
                    loadFromNetwork();
                }
            }
        } else {
            // restore state
            adapter.setSelectedUserIds(
                    savedInstanceState.getStringArrayList(KEY_AWAITING_RESPONSES));
            // restored visible view
            switch (savedInstanceState.getInt(KEY_VISIBLE_VIEW, VISIBLE_VIEW_NONE)) {
                case VISIBLE_VIEW_NONE:
                    // Null when no items were stored at save time.
                    List<Suggestion> suggestions =
                            savedInstanceState.getParcelableArrayList(KEY_SUGGESTIONS);
                    adapter.setItems(suggestions);
                    // true suggestions or none, we should not show empty
                    showSuggestions();
                    // check for pending refresh
                    if (savedInstanceState.getBoolean(KEY_SWIPE_TO_REFRESH_PROGRESS_SHOWING, false)) {
                        // Only the spinner is brought back; showRefreshing starts no request.
                        showRefreshing();
                    }
                    break;
                case VISIBLE_VIEW_EMPTY:
                    showEmpty();
                    break;
                case VISIBLE_VIEW_ERROR:
                    // Shows the error view again with the layout's default text.
                    showError(errorText);
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps a repeated onStart from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // store state
        outState.putStringArrayList(KEY_AWAITING_RESPONSES, adapter.getSelectedUserIds());
        // store visible view
        if (ViewUtils.isVisible(swipeRefresh)) {
            // store suggestions
            outState.putInt(KEY_VISIBLE_VIEW, VISIBLE_VIEW_NONE);
            // The items are copied into an ArrayList because putParcelableArrayList takes only
            // that type.
            if (adapter.getItems() != null) {
                outState.putParcelableArrayList(KEY_SUGGESTIONS,
                        new ArrayList<>(adapter.getItems()));
            }
            // store pending refresh
            outState.putBoolean(KEY_SWIPE_TO_REFRESH_PROGRESS_SHOWING, swipeProgressShowing);
        } else if (ViewUtils.isVisible(emptyView)) {
            // store view visibility
            outState.putInt(KEY_VISIBLE_VIEW, VISIBLE_VIEW_EMPTY);
        } else if (ViewUtils.isVisible(errorBirdView)) {
            // store view visibility
            outState.putInt(KEY_VISIBLE_VIEW, VISIBLE_VIEW_ERROR);
        }
    }

    @Override
    public void onStop() {
        // Unregistering before super.onStop means no events reach the fragment once it is stopped.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    private boolean loadCachedSuggestions() {
        // Asks the cache for the entry stored under user-suggestions; the result comes back
        // through SuggestionsLoadCallback, which shows it and then calls loadFromNetwork.
        return ProfileCacheManager.getInstance(getActivity()).loadAsync("user-suggestions",
                new SuggestionsLoadCallback(this),
                SuggestionsHolder.class);
    }


    final void loadFromNetwork() {
        // The cache callback and pull-to-refresh can both reach this point, so the account is
        // checked here; without one the request is skipped and a warning is logged.
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN))
                Logger.warn("UserSelectionFragment", "[onLoadFromNetwork] no account");
            return; // no account
        }
        // trigger network request!
        ApiManager.getFollowSuggestions(ZenroLinApiUtils.getZenroLinService(getActivity(),
                AccountHelper.getAccount(getActivity())));
    }

    /*
     * [ RESULTS ]
     */

    public void onEvent(ApiManager.GetFollowSuggestionsResponse response) {
        // hide progress bar
        hideRefreshing();
        // update list / errors
        boolean hadError = response.hasError();
        // abort if error
        if (hadError) {
            // A failure swaps the list for the error view only when no data had been loaded. The
            // Snackbar then adds detail for 503 or 401, otherwise the default text only when data
            // had been loaded.
            if (adapter.getDataCount() < 1) {
                showError(errorText);
            }
            RetrofitError error = response.getError();
            if (ZenroLinApiUtils.isHttpErrorCode(error, 503)) {
                Snackbar.make(rootView, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(error, 401)) {
                // A 401 with API error code 999 opens the outdated-app-version dialog instead of a
                // snackbar.
                if (ZenroLinApiUtils.hasApiErrorCode(error, 999)) {
                    new OutdatedAppVersionDialogFragment().show(getFragmentManager(), null);
                } else {
                    Snackbar.make(rootView, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
                }
            } else if (adapter.getDataCount() > 0) {
                Snackbar.make(rootView, errorText, Snackbar.LENGTH_LONG).show();
            }
            // Returning here leaves the cache and the adapter unchanged, so suggestions that were
            // already shown stay visible after a failed refresh.
            return;
        }
        // cache suggestions
        List<Suggestion> suggestions = response.getData().suggestions;
        // The list is stored before it is shown, so the next first start can show it from the
        // cache.
        ProfileCacheManager.getInstance(getActivity()).put(
                "user-suggestions", new SuggestionsHolder(suggestions));
        // set suggestions
        adapter.setItems(suggestions);
        // make view consistent w/ adapter
        if (adapter.getDataCount() < 1) {
            // When the adapter reports no data the empty view is shown; any data shows the list.
            showEmpty();
        } else {
            showSuggestions();
        }
    }

    /*
     * [ FOLLOW / UNFOLLOW CONFIRMATION ]
     */

    public void onEvent(NamedValue pending) {
        // A follow or unfollow was sent for this user id; the adapter keeps it marked until the
        // matching connection event arrives.
        adapter.addSelectedUserId(pending.getValue());
    }

    public void onEvent(ApiManager.AddOrRemoveUserConnection connection) {
        // The pending mark is cleared on success and on failure alike; only a success changes the
        // follow flag.
        adapter.removeSelectedUserId(connection.getId());
        // update following if connection successful
        if (!connection.hasError()) {
            List<Suggestion> suggestions = adapter.getItems();
            int size = suggestions.size();
            for (int i = 0; i < size; i++) {
                UserNode suggestion = suggestions.get(i).user;
                // Every suggestion whose id matches is updated, not only the first one.
                if (suggestion._id.equals(connection.getId())) {
                    // Type 1 sets you_follow to true; any other type sets it to false.
                    suggestion.you_follow = connection.getType() == 1;
                }
            }
        }
    }

    /*
     * [ SWIPE TO REFRESH ]
     */

    final void showSuggestions() {
        // hide other views
        ViewUtils.hide(emptyView);
        ViewUtils.hide(errorBirdView);
        // Makes the swipe-refresh list the only visible view of the three.
        ViewUtils.show(swipeRefresh);
    }

    @SuppressLint("NewApi")
    private void showRefreshing() {
        // Showing the list first makes sure the spinner has a visible parent.
        if (!ViewUtils.isVisible(swipeRefresh))
            ViewUtils.show(swipeRefresh);

        // The spinner starts at once only on KitKat or later after layout, because isLaidOut needs
        // KitKat; otherwise a layout listener starts it once the view has been laid out.
        if (DisplayUtils.isKitKatOrHigher() && swipeRefresh.isLaidOut()) {
            swipeRefresh.setRefreshing(true);
            swipeProgressShowing = true;
        } else {
            // start the refresh progress once the view is laid out
            swipeRefresh.addOnLayoutChangeListener(new SwipeRefreshLayoutChangeListener(this));
        }
    }

    private void hideRefreshing() {
        swipeRefresh.setRefreshing(false);
        // Keeps the saved flag in step with the spinner so a recreation does not bring back a
        // finished refresh.
        swipeProgressShowing = false;
    }

    final void showEmpty() {
        // hide other views
        ViewUtils.hide(swipeRefresh);
        // Makes the empty message the only visible view of the three.
        ViewUtils.hide(errorBirdView);
        // show us
        ViewUtils.show(emptyView);
    }

    private void showError(CharSequence text) {
        // hide other views incl swipe refresh
        ViewUtils.hide(swipeRefresh);
        // Hides the list and the empty view so the error view is the only one visible.
        ViewUtils.hide(emptyView);
        // set text
        errorBirdView.setText(text);
        // show us
        ViewUtils.show(errorBirdView);
    }
}
