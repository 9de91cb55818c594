/*
 * Shows a searchable list of people to send to: the user's followers and their taggable Facebook
 * friends, each group under its own header row. On attach it registers on the event bus and reuses
 * a disk-cached snapshot younger than 24 hours; otherwise fetchFollowers requests followers, and
 * the followers reply triggers the taggable-friends request. The friends reply caches the combined
 * list and then picks the list, empty, invite and Facebook states, which a cached load repeats.
 * allRecipients holds every loaded row, while filteredRecipients is rebuilt from it by
 * filterRecipients whenever search text is present. Loading, empty, error and list are separate
 * views that each show method switches between.
 */
package io.zenrolin.android.view.drop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.UserConnections;
import io.zenrolin.android.api.facebook.FacebookApiManager;
import io.zenrolin.android.api.facebook.FacebookApiUtils;
import io.zenrolin.android.api.facebook.TaggableFriend;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.LoadingBirdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

public class RecipientsView extends LinearLayout {
    /**
     * A snapshot saved at time T is reused while the current time is below T + 86,400,000 ms.
     */
    private static final long CACHE_DURATION = TimeUnit.HOURS.toMillis(24);

    /**
     * Every loaded row, header rows included, in load order: followers first, then Facebook
     * friends. It is the source that filterRecipients rebuilds from.
     */
    private List<Recipient> allRecipients = new ArrayList<>();
    /**
     * The rows that match the search text, in the same order as allRecipients, with a header in
     * front of each group's first match. With no search text it equals allRecipients.
     */
    List<Recipient> filteredRecipients = new ArrayList<>();
    /**
     * Replaced wholesale by setCheckedRecipients; getCheckedRecipients hands out this same list,
     * not a copy.
     */
    List<Recipient> checkedRecipients = new ArrayList<>();
    /**
     * Keeps fetchFollowers from starting a second load. It is set before the followers request and
     * cleared on any error or when the taggable-friends reply arrives.
     */
    private boolean requesting;

    private LoadingBirdView loadingBird;
    private ErrorBirdView errorBird;
    private TextView emptyView;
    private ViewGroup contentContainer;
    EditText searchEdit;
    /**
     * Created as a field initializer, so it exists before initViews runs in the constructor body
     * and attaches it.
     */
    private TextWatcher searchWatcher = new SearchTextWatcher(this);
    private ListView userList;
    RecipientsAdapter adapter;

    /**
     * Built once in initViews. The same two instances are inserted by every load and by every
     * filter pass.
     */
    private Recipient followersHeader;
    private Recipient facebookHeader;

    /**
     * Each divider is toggled together with its container by the section methods below.
     */
    private View findFollowersDivider;
    private View findFollowersContainer;
    private View appInviteDivider;
    private View appInviteContainer;
    private View connectWithFacebookDivider;
    private View connectWithFacebookContainer;

    public RecipientsView(Context context) {
        super(context);
        initViews();
    }

    public RecipientsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecipientsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecipientsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Every constructor calls this. The layout is inflated into this view, so every findViewById
     * below must come after the inflate.
     */
    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_recipients, this, true);

        loadingBird = (LoadingBirdView) findViewById(R.id.loading_bird);
        errorBird = (ErrorBirdView) findViewById(R.id.error_bird);
        emptyView = (TextView) findViewById(android.R.id.empty);
        contentContainer = (ViewGroup) findViewById(R.id.content_container);

        searchEdit = (EditText) findViewById(R.id.name_edit);
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(ThemeUtils.getTintedDrawable(
                        getContext(), R.drawable.ic_search_white_24dp, R.color.icon_active_light
                ),
                null, null, null);
        searchEdit.addTextChangedListener(searchWatcher);

        userList = (ListView) findViewById(R.id.user_list);
        // The adapter is created with this view before the list is given the adapter, so the list
        // has a data source from the start.
        adapter = new RecipientsAdapter(this);
        userList.setAdapter(adapter);

        followersHeader = new Recipient(getContext().getString(R.string.drop_subheader_your_followers));
        facebookHeader = new Recipient(getContext().getString(R.string.drop_subheader_your_facebook_friends));

        findFollowersDivider = findViewById(R.id.find_followers_divider);
        findFollowersContainer = findViewById(R.id.find_followers_container);
        appInviteDivider = findViewById(R.id.app_invite_divider);
        appInviteContainer = findViewById(R.id.app_invite_container);
        connectWithFacebookDivider = findViewById(R.id.connect_with_facebook_divider);
        connectWithFacebookContainer = findViewById(R.id.connect_with_facebook_container);

        // Shows the loading state first. A fresh cache entry then replaces it at once through
        // showList or showEmpty, once the view is attached.
        showLoading(R.string.drop_loading_followers);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        // Loads only now, so the replies find this view registered on the bus.
        loadRecipients();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with the register in onAttachedToWindow, so each new attach registers again and
        // reloads.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The cache is used only when both keys exist and the stored time is fresh. For example, a
     * time of 1,000 gives an expiry of 86,401,000, so a check at 2,000 uses the cache.
     */
    private void loadRecipients() {
        GsonDiskCache cache = ZenroLinApplication.getInstance(getContext()).getGsonCache();
        if (cache.contains("drop-recipients-updated") && cache.contains("drop-recipients")) {
            long expiry = cache.getObject("drop-recipients-updated", Long.class) + CACHE_DURATION;
            if (System.currentTimeMillis() < expiry) {
                RecipientsSnapshot snapshot = cache.getObject("drop-recipients", RecipientsSnapshot.class);
                // Replaces rather than appends, so attaching again does not duplicate rows.
                setRecipients(snapshot.items);

                if (allRecipients.size() < 1) {
                    showEmpty();
                } else {
                    showList();
                }

                // Mirrors the branching at the end of the taggable-friends handler, using the
                // values stored in the snapshot.
                if (snapshot.index < 1) hideInviteSections();
                else showInviteSections();

                if (snapshot.selected) showFacebookSection();
                else hideFacebookSection();
                return;
            }
        }

        // Reached when either key is missing or the entry has expired.
        fetchFollowers();
    }

    /**
     * While a request is in flight, calling this again does nothing. The flag is cleared when an
     * error is shown or when the taggable-friends response arrives.
     */
    public void fetchFollowers() {
        if (!requesting) {
            requesting = true;
            // Clears old rows and notifies the adapter before the new load, so stale rows
            // disappear at once.
            allRecipients.clear();
            filteredRecipients.clear();
            adapter.notifyDataSetChanged();

            // With no account, an error is shown and no request is made.
            if (!AccountHelper.hasAccount(getContext())) {
                requesting = false;
                showError(getContext().getString(R.string.error_no_account));
            } else {
                showLoading(R.string.drop_loading_followers);
                // The reply comes back as a GetUserFollowersResponse event on the handler below.
                ApiManager.getUserFollowers(
                        ZenroLinApiUtils.getZenroLinService(getContext(), AccountHelper.getAccount(getContext())),
                        "me");
            }
        }
    }

    @SuppressWarnings("unused") // EventBus
    public void onEvent(ApiManager.GetUserFollowersResponse response) {
        if (response.hasError()) {
            // Inform user we were unable to load followers.
            requesting = false;
            if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                showError(getContext().getString(R.string.error_api_503));
            } else if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(response.getError(), 999)) {
                    showError(getContext().getString(R.string.error_api_401_invalid_api_key));
                } else {
                    showError(getContext().getString(R.string.error_api_401));
                }
            } else {
                showError(getContext().getString(R.string.user_followers_error_unable_to_load));
            }
        } else {
            // The account is checked again, because it may have been removed while the request was
            // in flight.
            if (!AccountHelper.hasAccount(getContext())) {
                requesting = false;
                showError(getContext().getString(R.string.error_no_account));
                return;
            }

            UserConnections.GetUserFollowers.Response data = response.getData();
            if (data != null && data.followers != null) {
                // An empty follower list adds no header or rows, but the Facebook request below is
                // still made.
                if (data.followers.size() > 0) {
                    Collections.sort(data.followers, new UserNodeNameComparator(this));

                    List<Recipient> items = new ArrayList<>();
                    items.add(followersHeader);
                    for (int i = 0, size = data.followers.size(); i < size; i++) {
                        items.add(new Recipient(data.followers.get(i)));
                    }

                    // appendRecipients does not notify the adapter on the unfiltered path; the
                    // later showList call does.
                    appendRecipients(items);
                }

                // Fetch taggable Facebook friends.
                FacebookApiManager.getTaggableFriends(
                        FacebookApiUtils.getApi(getContext(), AccountHelper.getAuthToken(getContext())),
                        data.followers.size());
            } else {
                // A missing body or follower list ends the load here, and no Facebook request is
                // made.
                requesting = false;
                showError(getContext().getString(R.string.user_followers_error_unable_to_load));
            }
        }
    }

    @SuppressWarnings("unused") // EventBus
    public void onEvent(FacebookApiManager.GetTaggableFriendsResponse response) {
        requesting = false;
        // Unchecked cast: the first caller-data element must be an Integer.
        int rounds = (Integer) response.getCallerData()[0];
        // Only API error codes 1 to 4 on a 400 response clear this flag.
        boolean facebookComplete = true;
        if (response.hasError()) {
            if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 400)) {
                // There is no default, so any other code leaves facebookComplete true.
                switch (ZenroLinApiUtils.getApiErrorCode(response.getError())) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        facebookComplete = false;
                        break;
                }
            }
        } else {
            List<TaggableFriend> friends = response.getTaggableFriends();
            if (friends != null && friends.size() > 0) {
                Collections.sort(friends, new TaggableFriendNameComparator(this));

                List<Recipient> items = new ArrayList<>();
                items.add(facebookHeader);
                for (int i = 0, size = friends.size(); i < size; i++) {
                    items.add(new Recipient(friends.get(i)));
                }

                appendRecipients(items);
            }
        }

        // Written even when the reply had an error. In that case the snapshot holds followers only
        // and is reused for 24 hours.
        cacheRecipients(getContext(), new RecipientsSnapshot(allRecipients, rounds, facebookComplete));
        if (allRecipients.size() < 1) {
            showEmpty();
        } else {
            showList();
        }

        // With rounds below 1 the find-followers and app-invite rows are made visible; otherwise
        // only the find-followers row is hidden.
        if (rounds < 1) hideInviteSections();
        else showInviteSections();

        // When true, the connect-with-Facebook row is hidden; when false, it is shown.
        if (facebookComplete) showFacebookSection();
        else hideFacebookSection();
    }

    /**
     * Fills both lists with the same items whatever the current search text is.
     */
    private void setRecipients(List<Recipient> items) {
        allRecipients.clear();
        filteredRecipients.clear();
        allRecipients.addAll(items);
        filteredRecipients.addAll(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * On the unfiltered path the adapter is not notified, so callers follow up with showList.
     */
    private void appendRecipients(List<Recipient> items) {
        // When search text is present, the rows are rebuilt from it. With no search text, the
        // items are appended as they are.
        boolean filter = !TextUtils.isEmpty(searchEdit.getText());

        allRecipients.addAll(items);
        if (filter) {
            // Rebuilds the whole filtered list from allRecipients, which also places the headers
            // and notifies the adapter.
            filterRecipients(searchEdit.getText().toString());
        } else {
            filteredRecipients.addAll(items);
        }
    }

    /**
     * Writes the two keys that loadRecipients requires together, with the timestamp stored before
     * the snapshot.
     */
    private static void cacheRecipients(Context context, RecipientsSnapshot snapshot) {
        GsonDiskCache cache = ZenroLinApplication.getInstance(context).getGsonCache();
        cache.put("drop-recipients-updated", System.currentTimeMillis());
        cache.put("drop-recipients", snapshot);
    }

    /**
     * Matches by case-insensitive substring, using the default locale's toLowerCase. Example: "an"
     * keeps "Ann" and "Dana" but drops "Bob"; if only Dana is a Facebook friend, the result is
     * followers header, Ann, Facebook header, Dana.
     */
    void filterRecipients(String name) {
        if (allRecipients != null && filteredRecipients != null) {
            filteredRecipients.clear();

            // If the filter is empty, include everyone.
            if (TextUtils.isEmpty(name)) {
                filteredRecipients.addAll(allRecipients);
            } else {
                name = name.toLowerCase();
                boolean includeFollowersHeader = false;
                boolean includeFacebookHeader = false;
                for (int i = 0, size = allRecipients.size(); i < size; i++) {
                    Recipient recipient = allRecipients.get(i);
                    // Rows of any other type are never copied, so headers come back only through
                    // the two flags.
                    switch (recipient.type) {
                        // If the type is a follower and the name contains the query, include the user.
                        case 1: {
                            if (!TextUtils.isEmpty(recipient.user.name)
                                    && recipient.user.name.toLowerCase().contains(name)) {
                                // The flag makes each header appear at most once, directly before
                                // its group's first match.
                                if (!includeFollowersHeader) {
                                    filteredRecipients.add(followersHeader);
                                    includeFollowersHeader = true;
                                }
                                filteredRecipients.add(recipient);
                            }
                        } break;

                        // Facebook friend.
                        case 2: {
                            if (!TextUtils.isEmpty(recipient.friend.name)
                                    && recipient.friend.name.toLowerCase().contains(name)) {
                                if (!includeFacebookHeader) {
                                    filteredRecipients.add(facebookHeader);
                                    includeFacebookHeader = true;
                                }
                                filteredRecipients.add(recipient);
                            }
                        } break;

                        default: break;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is notified before the list is shown, so rows appended without a notify are
     * drawn.
     */
    private void showList() {
        hideLoading();
        emptyView.setVisibility(GONE);
        errorBird.setVisibility(GONE);
        ViewUtils.show(contentContainer);
        adapter.notifyDataSetChanged();
        userList.setVisibility(VISIBLE);
    }

    /**
     * Makes the find-followers and app-invite rows visible.
     */
    private void hideInviteSections() {
        ViewUtils.show(findFollowersDivider);
        ViewUtils.show(findFollowersContainer);
        ViewUtils.show(appInviteDivider);
        ViewUtils.show(appInviteContainer);
    }

    /**
     * Hides only the find-followers row; the app-invite row keeps whatever visibility it had.
     */
    private void showInviteSections() {
        ViewUtils.hide(findFollowersDivider);
        ViewUtils.hide(findFollowersContainer);
    }

    /**
     * Makes the connect-with-Facebook row visible.
     */
    private void hideFacebookSection() {
        ViewUtils.show(connectWithFacebookDivider);
        ViewUtils.show(connectWithFacebookContainer);
    }

    /**
     * Hides the connect-with-Facebook row.
     */
    private void showFacebookSection() {
        ViewUtils.hide(connectWithFacebookDivider);
        ViewUtils.hide(connectWithFacebookContainer);
    }

    private void hideLoading() {
        // The animation is stopped as well as hidden, so it does not keep running while out of
        // sight.
        loadingBird.stopAnimation();
        loadingBird.setVisibility(GONE);
    }

    /**
     * Resets the section rows so that the find-followers and connect-with-Facebook rows are hidden
     * while loading.
     */
    private void showLoading(@StringRes int resId) {
        ViewUtils.hide(contentContainer);
        emptyView.setVisibility(GONE);
        errorBird.setVisibility(GONE);
        userList.setVisibility(GONE);
        showInviteSections();
        showFacebookSection();
        loadingBird.setVisibility(VISIBLE);
        loadingBird.setText(resId);
        loadingBird.startAnimation();
    }

    /**
     * Leaves the section rows untouched, so they keep the state set by the current load.
     */
    private void showEmpty() {
        ViewUtils.hide(contentContainer);
        userList.setVisibility(GONE);
        hideLoading();
        errorBird.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    /**
     * Hides the find-followers and connect-with-Facebook rows, the same as loading does.
     */
    private void showError(String message) {
        ViewUtils.hide(contentContainer);
        userList.setVisibility(GONE);
        showInviteSections();
        showFacebookSection();
        hideLoading();
        emptyView.setVisibility(GONE);
        errorBird.setText(message);
        errorBird.setVisibility(VISIBLE);
    }

    // Public API

    public List<Recipient> getCheckedRecipients() {
        // Callers receive the live list, and later setCheckedRecipients calls change it in place.
        return checkedRecipients;
    }

    /**
     * Stores the recipients first and then the unselected ones, with no de-duplication, so an item
     * in both lists appears twice.
     */
    public void setCheckedRecipients(List<Recipient> recipients, List<Recipient> unselectedRecipients) {
        checkedRecipients.clear();
        checkedRecipients.addAll(recipients);
        checkedRecipients.addAll(unselectedRecipients);
    }

    public void setOnFindFollowersClickListener(View.OnClickListener listener) {
        // The listener is set on the container, so clicks arrive only while the section methods
        // leave it visible.
        findFollowersContainer.setOnClickListener(listener);
    }

    public void setOnAppInviteClickListener(View.OnClickListener listener) {
        appInviteContainer.setOnClickListener(listener);
    }

    public void setOnConnectWithFacebookClickListener(View.OnClickListener listener) {
        connectWithFacebookContainer.setOnClickListener(listener);
    }
}
