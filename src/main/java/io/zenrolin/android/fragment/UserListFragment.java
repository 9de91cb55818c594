/*
 * Shows a list of users, picked by the type argument: a user's followers, a user's following, or a
 * collection's subscribers. onViewStateRestored either restores a saved error or user list, or
 * starts the matching ApiManager request. Results come back as EventBus events, received only
 * between onStart and onStop, and move the screen into one of four states: loading, list, empty or
 * error. awaitingResponses holds the ids of users with a follow or unfollow request in flight.
 * Follow button events add to it, responses remove from it, and UserViewHolder reads it when
 * binding rows.
 */
package io.zenrolin.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.UserConnections;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.api.UserSubscriptions;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.NamedValue;
import io.zenrolin.android.view.SpacerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends Fragment {

    /**
     * These values are stored under ARG_TYPE and checked by UserClickListener,
     * UserListNavigationListener and this class to pick texts, requests and analytics categories.
     */
    public static final int TYPE_USER_FOLLOWERS = 0;
    public static final int TYPE_USER_FOLLOWING = 1;
    public static final int TYPE_COLLECTION_SUBSCRIBERS = 2;

    /**
     * Package-private so the click and navigation listeners can read the same argument keys.
     */
    static final String ARG_TYPE = "type";
    static final String ARG_TYPE_ID = "type_id";
    static final String ARG_TITLE = "title";
    static final String ARG_SUBTITLE = "subtitle";

    public static UserListFragment newInstance(int type, String id, String title,
                                               String subtitle) {
        UserListFragment fragment = new UserListFragment();

        Bundle args = new Bundle();
        // Only the three known types are accepted. Any other value, such as 3, throws
        // IllegalArgumentException before arguments are set, so later switches on ARG_TYPE can
        // rely on a valid type.
        switch (type) {
            case TYPE_USER_FOLLOWERS:
            case TYPE_USER_FOLLOWING:
            case TYPE_COLLECTION_SUBSCRIBERS:
                args.putInt(ARG_TYPE, type);
                args.putString(ARG_TYPE_ID, id);
                args.putString(ARG_TITLE, title);
                args.putString(ARG_SUBTITLE, subtitle);
                break;
            default:
                throw new IllegalArgumentException(
                        "type must be either TYPE_USER_FOLLOWERS, TYPE_USER_FOLLOWING or TYPE_COLLECTION_SUBSCRIBERS");
        }

        fragment.setArguments(args);

        return fragment;
    }

    private ViewGroup rootView;

    private LoadingBirdView loadingView;
    private TextView emptyView;
    private ErrorBirdView errorView;
    private RecyclerView userList;

    private UserListAdapter adapter;

    //Ids of users for which api follow/unfollow requests are waiting response
    ArrayList<String> awaitingResponses;

    public UserListFragment() {
        // Required empty constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pending follow and unfollow ids are restored so that rows still show their waiting state
        // after recreation.
        if (savedInstanceState != null) {
            awaitingResponses = savedInstanceState
                    .getStringArrayList("awaiting_responses");
        }

        // The list is created when there is no saved state or it lacks the key. The event handlers
        // and UserViewHolder depend on it never being null.
        if (awaitingResponses == null) {
            awaitingResponses = new ArrayList<String>();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_followers_followings,
                container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, getResources().getColor(R.color.primary));
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setTitle(getArguments().getString(ARG_TITLE));
        toolbar.setSubtitle(getArguments().getString(ARG_SUBTITLE));

        final AppBarLayout.LayoutParams abParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        // With SCROLL and ENTER_ALWAYS the toolbar scrolls away with the list and comes back on
        // any downward scroll.
        abParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

        // The up arrow opens the parent profile or collection, as handled by
        // UserListNavigationListener.
        toolbar.setNavigationOnClickListener(new UserListNavigationListener(this));

        loadingView = (LoadingBirdView) view.findViewById(R.id.loading_bird);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        errorView = (ErrorBirdView) view.findViewById(R.id.error_bird);
        userList = (RecyclerView) view.findViewById(R.id.user_list);

        userList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new adapter is made for every new view, so it starts empty until onViewStateRestored
        // fills it or a response arrives.
        adapter = new UserListAdapter(this);
        userList.setAdapter(adapter);

        // An 8dp spacer, converted to pixels, sits above the first user row as the adapter's
        // header.
        adapter.setHeader(new SpacerAdapter(1, DisplayUtils.dpToPx(getActivity(), 8.0F)));
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // A saved error takes priority over saved users, since onSaveInstanceState may store both.
        // Either early return skips the network request.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("error_text")) {
                showError(savedInstanceState.getString("error_text"));
                return;
            } else if (savedInstanceState.containsKey("users")) {
                showUsers(savedInstanceState
                        .<UserNode>getParcelableArrayList("users"));
                return;
            }
        }

        // Without an account the error state is shown and no request is sent.
        if (!AccountHelper.hasAccount(getActivity())) {
            showError(getString(R.string.error_no_account));
            return;
        }

        // The loading state is shown before any request, so a fast response cannot be hidden
        // behind it.
        final int type = getArguments().getInt(ARG_TYPE);
        switch (type) {
            case TYPE_USER_FOLLOWERS:
                showLoading(getString(R.string.user_followers_loading));
                break;
            case TYPE_USER_FOLLOWING:
                showLoading(getString(R.string.user_followings_loading));
                break;
            case TYPE_COLLECTION_SUBSCRIBERS:
                showLoading(getString(R.string.collection_subscribers_loading));
                break;
        }

        // The service is built for the current account, which was checked just above.
        ZenroLinApi zenroLinService = ZenroLinApiUtils.getZenroLinService(
                getActivity(), AccountHelper.getAccount(getActivity()));

        final String typeId = getArguments().getString(ARG_TYPE_ID);
        // With an empty id the method returns after showing the loading state, and no request is
        // sent.
        if (TextUtils.isEmpty(typeId)) {
            return;
        }

        // Each request's result arrives as the matching onEvent overload below.
        switch (type) {
            case TYPE_USER_FOLLOWERS:
                ApiManager.getUserFollowers(zenroLinService, typeId);
                break;
            case TYPE_USER_FOLLOWING:
                ApiManager.getUserFollowing(zenroLinService, typeId);
                break;
            case TYPE_COLLECTION_SUBSCRIBERS:
                ApiManager.getCollectionSubscribers(zenroLinService, typeId);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop means responses are handled only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The error text is saved only while the error view is visible, and onViewStateRestored
        // checks it first.
        if (errorView.getVisibility() == View.VISIBLE) {
            outState.putString("error_text", errorView.getText().toString());
        }

        // putParcelableArrayList needs an ArrayList, so the adapter's items are copied into one.
        if (adapter.getItems() != null) {
            outState.putParcelableArrayList("users",
                    new ArrayList<UserNode>(adapter.getItems()));
        }

        if (awaitingResponses != null) {
            outState.putStringArrayList("awaiting_responses", awaitingResponses);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * A 503 shows a service snackbar. A 401 with API error code 999 opens
     * OutdatedAppVersionDialogFragment, and any other 401 shows an auth snackbar. Every error,
     * including other codes, then ends in the error state. A response without data or without a
     * followers list is treated as an error too.
     */
    public void onEvent(ApiManager.GetUserFollowersResponse result) {
        if (result.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(result.getError(), 503)) {
                Snackbar.make(userList, R.string.error_api_503,
                        Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(result.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(result.getError(), 999)) {
                    new OutdatedAppVersionDialogFragment()
                            .show(getFragmentManager(), null);
                } else {
                    Snackbar.make(userList, R.string.error_api_401,
                            Snackbar.LENGTH_LONG).show();
                }
            }
            showError(getString(R.string.user_followers_error_unable_to_load));
        } else {
            final UserConnections.GetUserFollowers.Response data = result.getData();
            if (data == null || data.followers == null) {
                showError(getString(R.string.user_followers_error_unable_to_load));
            } else {
                showUsers(data.followers);
            }
        }
    }

    /**
     * Same handling as the followers response, using the following list and the following error
     * text.
     */
    public void onEvent(ApiManager.GetUserFollowingResponse result) {
        if (result.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(result.getError(), 503)) {
                Snackbar.make(userList, R.string.error_api_503,
                        Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(result.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(result.getError(), 999)) {
                    new OutdatedAppVersionDialogFragment()
                            .show(getFragmentManager(), null);
                } else {
                    Snackbar.make(userList, R.string.error_api_401,
                            Snackbar.LENGTH_LONG).show();
                }
            }

            showError(getString(R.string.user_followings_error_unable_to_load));
        } else {
            final UserConnections.GetFollowing.Response data = result.getData();
            if (data == null || data.following == null) {
                showError(getString(R.string.user_followings_error_unable_to_load));
            } else {
                showUsers(data.following);
            }
        }
    }

    /**
     * Same handling as the followers response, using the subscribers list and the collection error
     * text.
     */
    public void onEvent(ApiManager.GetCollectionSubscribersResponse result) {
        if (result.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(result.getError(), 503)) {
                Snackbar.make(userList, R.string.error_api_503,
                        Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(result.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(result.getError(), 999)) {
                    new OutdatedAppVersionDialogFragment()
                            .show(getFragmentManager(), null);
                } else {
                    Snackbar.make(userList, R.string.error_api_401,
                            Snackbar.LENGTH_LONG).show();
                }
            }

            showError(getString(R.string.collection_subscribers_error_unable_to_load));
        } else {
            final UserSubscriptions.CollectionSubscribers.Response data = result.getData();
            if (data == null || data.subscribers == null) {
                showError(getString(R.string.collection_subscribers_error_unable_to_load));
            } else {
                showUsers(data.subscribers);
            }
        }
    }

    /**
     * The value carried by a NamedValue is taken as a user id. ArrayList allows duplicates, so
     * pressing twice before a reply stores the id twice. After one reply removes a single copy,
     * the id is still listed as pending.
     */
    public void onEvent(NamedValue event) {
        //Add user id to a list of users which we are waiting response for
        awaitingResponses.add(event.getValue());

        // The analytics category follows the list type, matching the categories used by
        // UserClickListener.
        switch (getArguments().getInt(ARG_TYPE)) {
            case TYPE_USER_FOLLOWERS:
                AnalyticsUtils.trackEvent(getActivity(), "user-followers", "follow-unfollow-button-pressed");
                break;
            case TYPE_USER_FOLLOWING:
                AnalyticsUtils.trackEvent(getActivity(), "user-following", "follow-unfollow-button-pressed");
                break;
            case TYPE_COLLECTION_SUBSCRIBERS:
                AnalyticsUtils.trackEvent(getActivity(), "collection-subscribers", "follow-unfollow-button-pressed");
                break;
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first matching id. The id is removed whether the
     * request succeeded or failed.
     */
    public void onEvent(ApiManager.AddOrRemoveUserConnection event) {
        //Remove this user id from awaitingResponses list
        awaitingResponses.remove(event.getId());

        //If successful, update adapter's items
        if (!event.hasError()) {
            // Every loaded user is checked, so if an id appears twice, both entries get the new
            // value. A type of 1 sets you_follow to true, and any other type sets it to false.
            // Only the model objects change here, so rows show the new value the next time they
            // are bound.
            final int userCount = adapter.getDataCount();
            for (int i = 0; i < userCount; i++) {
                final UserNode user = adapter.getItems().get(i);
                if (user._id.equals(event.getId())) {
                    //If action was "Follow" then update you_follow to true
                    user.you_follow = event.getType() == 1 ? true : false;
                }
            }
        }
    }

    /**
     * A null list leaves every view as it is. An empty list leads to the empty state, and a
     * non-empty one shows the list and hides the other three views.
     */
    private void showUsers(List<UserNode> users) {
        if (users != null) {
            adapter.setItems(users);

            if (adapter.getDataCount() < 1) {
                showEmpty();
            } else {
                hideLoading();
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                userList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The animation is stopped before the view is hidden, so it does not keep running while out of
     * sight.
     */
    private void hideLoading() {
        loadingView.stopAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The list, empty and error views are hidden first, so only the loading view and its text are
     * visible.
     */
    private void showLoading(CharSequence loadingText) {
        userList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setText(loadingText);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startAnimation();
    }

    /**
     * Only the followers and following types set a text here. For collection subscribers,
     * emptyView keeps whatever text it already had.
     */
    private void showEmpty() {
        userList.setVisibility(View.GONE);
        hideLoading();
        errorView.setVisibility(View.GONE);

        final int type = getArguments().getInt(ARG_TYPE);
        switch (type) {
            case TYPE_USER_FOLLOWERS:
                emptyView.setText(R.string.empty_title_followers);
                break;
            case TYPE_USER_FOLLOWING:
                emptyView.setText(R.string.empty_title_following);
                break;
        }

        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * The error text is set before the view is shown. onSaveInstanceState later reads it back from
     * errorView for state saving.
     */
    private void showError(String errorText) {
        userList.setVisibility(View.GONE);
        hideLoading();
        emptyView.setVisibility(View.GONE);
        errorView.setText(errorText);
        errorView.setVisibility(View.VISIBLE);
    }
}
