/*
 * Shows follow suggestions for the signed-in account, along with buttons that connect Google,
 * Facebook or Twitter to find more people. onCreate sends the suggestions request through
 * ApiManager. The answer, and each follow or unfollow outcome, arrives as an EventBus event in the
 * onEvent methods, which only run while the activity is registered between onStart and onStop.
 * Results of the connect flows return through onActivityResult, keyed by request code. The
 * suggestions and the pending follow ids are saved in onSaveInstanceState, so a recreated activity
 * restores them instead of fetching again. Exactly one of the loading, empty, error and list views
 * is shown at a time.
 */
package io.zenrolin.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.FollowSuggestions;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.fragment.ErrorDialogFragment;
import io.zenrolin.android.fragment.OutdatedAppVersionDialogFragment;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.ButtonCompat;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.NamedValue;
import io.zenrolin.android.view.ShadowedCornerDrawable;

import java.util.ArrayList;
import java.util.List;

public class FindFollowersActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private ButtonCompat googleButton;

    private ButtonCompat facebookButton;

    private ButtonCompat twitterButton;

    private LoadingBirdView loadingView;

    private TextView emptyView;

    private ErrorBirdView errorView;

    private ListView suggestionsList;

    private SuggestedUsersAdapter adapter;

    MenuItem searchMenuItem;

    /**
     * Set only by showSuggestions and null until the first response or restore. It is kept
     * package-visible and saved as the "suggestions" parcelable list.
     */
    List<FollowSuggestions.Suggestion> suggestions;

    /**
     * Ids of users whose follow or unfollow request has been sent but not yet answered. An id is
     * added on a NamedValue event and removed on the matching AddOrRemoveUserConnection event.
     */
    ArrayList<String> awaitingResponses = new ArrayList<>();

    private View.OnClickListener googleClickListener = new GoogleConnectClickListener(this);

    private View.OnClickListener facebookClickListener = new FacebookConnectClickListener(this);

    private View.OnClickListener twitterClickListener = new TwitterConnectClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sign-in check runs before any layout is inflated, and the return skips all view
        // setup for a signed-out user. onStart repeats the check.
        if (redirectToIntroIfSignedOut()) {
            return;
        }

        setContentView(R.layout.activity_find_followers);

        // Before Lollipop, the toolbar container gets a ShadowedCornerDrawable background in the
        // primary color. On later versions the layout's own background is kept.
        if (!DisplayUtils.isLollipopOrLater()) {
            Resources resources = getResources();
            ShadowedCornerDrawable actionBarDrawable = new ShadowedCornerDrawable(this, 8, resources.getColor(R.color.primary));
            ThemeUtils.setViewBackground(findViewById(R.id.toolbar_container), actionBarDrawable);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(new FindFollowersCloseListener(this));

        // Search field
        searchMenuItem = toolbar.getMenu().add(R.string.search);
        searchMenuItem.setIcon(R.drawable.ic_search_white_24dp);
        searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Clicks on the search item are handled by FindFollowersMenuListener, not by
        // onOptionsItemSelected, because the item belongs to the standalone toolbar's menu.
        toolbar.setOnMenuItemClickListener(new FindFollowersMenuListener(this));

        // Setup Google connection
        googleButton = ButtonCompat.wrap(findViewById(R.id.google_sign_in_button));
        googleButton.setText(getString(R.string.find_followers_connect_with_google));
        googleButton.setTextColor(getResources().getColor(R.color.login_button_google_white_text));
        googleButton.setBackgroundColors(getResources().getColor(R.color.login_button_google_white_background_normal),
                                         getResources().getColor(R.color.login_button_google_white_background_pressed));
        googleButton.setIconResource(R.drawable.ic_google_plus_red);
        googleButton.setDrawablePadding(DisplayUtils.dpToPx(this, 4.0F));
        googleButton.getView().setOnClickListener(googleClickListener);

        // Setup Facebook connection
        facebookButton = ButtonCompat.wrap(findViewById(R.id.facebook_login_button));
        facebookButton.setText(getString(R.string.find_followers_connect_with_facebook));
        facebookButton.setTextColor(getResources().getColor(R.color.login_button_facebook_text));
        facebookButton.setBackgroundColors(getResources().getColor(R.color.login_button_facebook_background_normal),
                                           getResources().getColor(R.color.login_button_facebook_background_pressed));
        facebookButton.setIconResource(R.drawable.ic_facebook_white_24dp);
        facebookButton.setDrawablePadding(DisplayUtils.dpToPx(this, 4.0F));
        facebookButton.getView().setOnClickListener(facebookClickListener);

        // Setup Twitter connection
        twitterButton = ButtonCompat.wrap(findViewById(R.id.twitter_login_button));
        twitterButton.setText(getString(R.string.find_followers_connect_with_twitter));
        twitterButton.setTextColor(getResources().getColor(R.color.login_button_twitter_text));
        twitterButton.setBackgroundColors(getResources().getColor(R.color.login_button_twitter_background_normal),
                                          getResources().getColor(R.color.login_button_twitter_background_pressed));
        twitterButton.setIconResource(R.drawable.ic_twitter);
        twitterButton.setDrawablePadding(DisplayUtils.dpToPx(this, 4.0F));
        twitterButton.getView().setOnClickListener(twitterClickListener);

        // This must run after all three buttons are wrapped and the toolbar is assigned, because
        // it reads each button's visibility and sets the toolbar title.
        updateLoginButtons();

        loadingView = (LoadingBirdView) findViewById(R.id.loading_bird);
        emptyView = (TextView) findViewById(android.R.id.empty);
        errorView = (ErrorBirdView) findViewById(R.id.error_bird);

        // Suggested users list
        suggestionsList = (ListView) findViewById(R.id.suggestions);

        TextView subHeader = (TextView) LayoutInflater.from(this).inflate(R.layout.list_item_subheader, suggestionsList, false);
        subHeader.setText(R.string.find_followers_subheader_suggestions);
        // The header is added as non-selectable, so it cannot be clicked. ListView positions are
        // therefore one higher than adapter positions.
        suggestionsList.addHeaderView(subHeader, null, false);

        adapter = new SuggestedUsersAdapter(this);
        suggestionsList.setAdapter(adapter);

        // A fresh start requests suggestions and shows the loading view, which stays up until
        // GetFollowSuggestionsResponse arrives. A restored start reuses the saved list and sends
        // no request.
        if (savedInstanceState == null) {
            if (AccountHelper.hasAccount(this)) {
                ApiManager.getFollowSuggestions(ZenroLinApiUtils.getZenroLinService(this, AccountHelper.getAccount(this)));

                showLoading();
            } else {
                if (Logger.isLoggableLevel(Log.WARN)) {
                    Logger.warn("FindFollowersActivity", "[onCreate] no account");
                }
            }
        } else {
            if (savedInstanceState != null) {
                // Replaces the empty list created at field initialization with the saved pending
                // ids.
                awaitingResponses = savedInstanceState.getStringArrayList("awaiting_responses");
            }

            // Restore suggestions if any
            List<FollowSuggestions.Suggestion> suggestions = savedInstanceState.getParcelableArrayList("suggestions");
            // showSuggestions picks the empty view or the list from the adapter count after the
            // restore.
            showSuggestions(suggestions);

            AnalyticsUtils.trackScreen(this, "find-followers");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (redirectToIntroIfSignedOut()) {
            return;
        }
        // The isRegistered check avoids registering twice, which EventBus rejects. onStop
        // unregisters, so each visible period registers once.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result whose error code is -1 shows the outdated-version dialog, whatever
        // the request code. Error code 1 on request 3 (Twitter) shows the email-not-available
        // dialog and returns early. Other cancellations fall through, and the RESULT_OK block
        // below ignores them.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (data != null && data.hasExtra("io.zenrolin.android.ERROR_CODE")) {
                if (data.getIntExtra("io.zenrolin.android.ERROR_CODE", 0) == -1) {
                    // Stale client version
                    OutdatedAppVersionDialogFragment fragment = new OutdatedAppVersionDialogFragment();
                    fragment.show(getSupportFragmentManager(), null);
                } else {
                    switch (requestCode) {
                        case 3:
                            if (data.getIntExtra("io.zenrolin.android.ERROR_CODE", 0) == 1) {
                                // Show dialog with error message
                                ErrorDialogFragment.newInstance(getString(R.string.err_auth_twitter_email_not_available_title), getString(R.string.err_auth_twitter_email_not_available_text))
                                        .show(getSupportFragmentManager(), null);
                                return;
                            }
                            break;
                        default:
                            // Not supported
                            break;
                    }
                }
            }
        }

        // Two separate switches: requests 1 to 4 all refresh the connect buttons, but only
        // requests 1 to 3 also show a connection summary. Request 4 therefore only refreshes the
        // buttons.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                    updateLoginButtons();
                    break;
                default:
                    // Not supported, do nothing
                    break;
            }

            switch (requestCode) {
                case 1:
                    onExternalProviderConnected(data, "Google");
                    break;
                case 2:
                    onExternalProviderConnected(data, "Facebook");
                    break;
                case 3:
                    onExternalProviderConnected(data, "Twitter");
                    break;
                default:
                    // Not supported, do nothing
                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // putParcelableArrayList needs an ArrayList. The list is stored as-is when it already is
        // one; otherwise it is copied into a new one.
        if (suggestions != null) {
            ArrayList<FollowSuggestions.Suggestion> parcelableSuggestions = suggestions instanceof ArrayList ? (ArrayList<FollowSuggestions.Suggestion>) suggestions : new ArrayList<>(suggestions);
            outState.putParcelableArrayList("suggestions", parcelableSuggestions);
        }

        if (awaitingResponses != null) {
            outState.putStringArrayList("awaiting_responses", awaitingResponses);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart. Events posted while the activity is stopped are
        // not delivered to it.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * When no account exists, opens IntroActivity, finishes this activity and returns true, so
     * callers can stop their own setup.
     */
    private boolean redirectToIntroIfSignedOut() {
        boolean signedOut = !AccountHelper.hasAccount(this);
        if (signedOut) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
        }
        return signedOut;
    }

    /**
     * Any error switches to the error view first. A 503 adds a service snackbar. A 401 carrying
     * API error code 999 opens the outdated-version dialog instead of the 401 snackbar. Other
     * errors show only the error view.
     */
    public void onEvent(final ApiManager.GetFollowSuggestionsResponse event) {
        if (event.hasError()) {
            showError();

            if (ZenroLinApiUtils.isHttpErrorCode(event.getError(), 503)) {
                Snackbar.make(toolbar, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
            } else if (ZenroLinApiUtils.isHttpErrorCode(event.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(event.getError(), 999)) {
                    // Out of date client version
                    OutdatedAppVersionDialogFragment fragment = new OutdatedAppVersionDialogFragment();
                    fragment.show(getSupportFragmentManager(), null);
                } else {
                    Snackbar.make(toolbar, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
                }
            }
        } else {
            showSuggestions(event.getData().suggestions);
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final NamedValue event) {
        // The event's value is recorded as a pending user id, and the follow/unfollow press is
        // tracked for analytics.
        awaitingResponses.add(event.getValue());
        AnalyticsUtils.trackEvent(this, "find-followers", "follow-unfollow-button-pressed");
    }

    /**
     * The pending id is removed whether the request failed or succeeded. On success, every
     * suggestion whose user id matches gets you_follow set: true when the event type is 1, false
     * for any other type. A null suggestions list gives a length of 0, so the loop is skipped.
     */
    public void onEvent(ApiManager.AddOrRemoveUserConnection event) {
        awaitingResponses.remove(event.getId());
        if (!event.hasError()) {
            int length = suggestions != null ? suggestions.size() : 0;
            for (int i = 0; i < length; i++) {
                UserNode user = suggestions.get(i).user;
                if (user._id.equals(event.getId())) {
                    user.you_follow = event.getType() == 1;
                }
            }
        }
    }

    /**
     * The field is assigned before notifyDataSetChanged so the adapter sees the new data. The
     * empty check uses the adapter's count, which excludes the list header. An adapter count of 0
     * shows the empty view, 1 or more shows the list.
     */
    private void showSuggestions(List<FollowSuggestions.Suggestion> suggestions) {
        this.suggestions = suggestions;

        adapter.notifyDataSetChanged();

        if (adapter.getCount() < 1) {
            showEmpty();
        } else {
            showList();
        }
    }

    /**
     * friendCount stays 0 when the intent or the NEW_CONNECTIONS extra is missing. For example, an
     * extra of 3 with "Facebook" formats the has-friends text with 3 and Facebook. A missing extra
     * or 0 gives the no-friends text. Both cases reuse ErrorDialogFragment as a plain titled
     * message.
     */
    private void onExternalProviderConnected(Intent data, final String providerName) {
        int friendCount = 0;
        if (data != null && data.hasExtra("io.zenrolin.android.NEW_CONNECTIONS")) {
            friendCount = data.getIntExtra("io.zenrolin.android.NEW_CONNECTIONS", 0);
        }

        if (friendCount < 1) {
            // No new friends found
            ErrorDialogFragment.newInstance(getString(R.string.find_followers_connected_with_external_provider_title), getString(R.string.find_followers_connected_with_external_provider_text_no_friends, providerName))
                    .show(getSupportFragmentManager(), null);
        } else {
            ErrorDialogFragment.newInstance(getString(R.string.find_followers_connected_with_external_provider_title), getString(R.string.find_followers_connected_with_external_provider_text_has_friends, friendCount, providerName))
                    .show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Hides the button of each provider already linked to the account. It never makes a button
     * visible again, so a hidden button stays hidden for the life of the activity.
     */
    private void updateLoginButtons() {
        List<IdentityProvider> connectedProviders = AccountHelper.getIdentityProviders(this);

        if (connectedProviders.contains(IdentityProvider.GOOGLE)) {
            googleButton.getView().setVisibility(View.GONE);
        }

        if (connectedProviders.contains(IdentityProvider.FACEBOOK)) {
            facebookButton.getView().setVisibility(View.GONE);
        }

        if (connectedProviders.contains(IdentityProvider.TWITTER)) {
            twitterButton.getView().setVisibility(View.GONE);
        }

        // Only when all three buttons are gone is the hint text hidden and the activity title
        // shown. While any button remains, the title is cleared.
        if (googleButton.getView().getVisibility() == View.GONE &&
            facebookButton.getView().getVisibility() == View.GONE &&
            twitterButton.getView().getVisibility() == View.GONE) {
            findViewById(R.id.hint_text).setVisibility(View.GONE);
            toolbar.setTitle(R.string.title_activity_find_followers);
        } else {
            toolbar.setTitle(null);
        }
    }

    /**
     * Stops the bird animation before hiding the loading view, then shows only the empty text.
     */
    private void showEmpty() {
        loadingView.stopAnimation();

        ViewUtils.hide(loadingView);
        ViewUtils.hide(errorView);
        ViewUtils.hide(suggestionsList);
        ViewUtils.show(emptyView);
    }

    /**
     * Shows only the loading view and starts its animation. The other three state methods stop it
     * again.
     */
    private void showLoading() {
        ViewUtils.hide(emptyView);
        ViewUtils.hide(errorView);
        ViewUtils.hide(suggestionsList);
        ViewUtils.show(loadingView);

        loadingView.startAnimation();
    }

    /**
     * Same pattern as showEmpty, but the error view is the one left visible.
     */
    private void showError() {
        ViewUtils.hide(emptyView);

        loadingView.stopAnimation();
        ViewUtils.hide(loadingView);

        ViewUtils.hide(suggestionsList);
        ViewUtils.show(errorView);
    }

    /**
     * Leaves only the suggestions list visible and stops the loading animation.
     */
    private void showList() {
        ViewUtils.hide(emptyView);

        loadingView.stopAnimation();
        ViewUtils.hide(loadingView);

        ViewUtils.hide(errorView);
        ViewUtils.show(suggestionsList);
    }

}
