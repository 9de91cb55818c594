/*
 * Searches users by name as the field changes. FindUserTextWatcher reacts to typing, and results
 * arrive as FindUserResponse events while the activity is registered with EventBus between onStart
 * and onStop. A response is applied only if its query still equals the field text, so an answer to
 * an older query is dropped. Follow presses are tracked as pending ids in awaitingResponses, which
 * survives recreation through the saved state.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.FindUser;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.NamedValue;

import java.util.ArrayList;

public class FindUserActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private EditText searchField;

    private ProgressBar progressBar;

    private TextView emptyView;

    private FindUserAdapter adapter;

    private ListView userList;

    private TextWatcher searchWatcher = new FindUserTextWatcher(this);

    FindUser userSearchResult;

    /**
     * Never null after onCreate. It holds the user ids whose follow or unfollow request awaits an
     * AddOrRemoveUserConnection event.
     */
    ArrayList<String> awaitingResponses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (redirectToIntroIfSignedOut()) {
            return;
        }

        setContentView(R.layout.activity_find_user);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, getResources().getColor(R.color.white));

        toolbar.setNavigationIcon(ThemeUtils.getTintedDrawable(this, R.drawable.ic_ab_up_indicator, R.color.icon_active_light));
        toolbar.setNavigationOnClickListener(new FindUserUpListener(this));

        searchField = (EditText) findViewById(R.id.search);
        searchField.addTextChangedListener(searchWatcher);

        progressBar = (ProgressBar) findViewById(R.id.progress);

        emptyView = (TextView) findViewById(android.R.id.empty);

        userList = (ListView) findViewById(R.id.user_list);

        // Insert vertical spacing at the beginning of the list.
        View header = new View(this);
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(this, 8.0F)));
        userList.addHeaderView(header, null, false);

        adapter = new FindUserAdapter(this);
        userList.setAdapter(adapter);

        if (savedInstanceState != null) {
            awaitingResponses = savedInstanceState.getStringArrayList("awaiting_responses");
        }

        // Covers both a fresh start and a saved state that lacks the "awaiting_responses" key.
        if (awaitingResponses == null) {
            awaitingResponses = new ArrayList<>();
        }

        AnalyticsUtils.trackScreen(this, "find-user");
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (redirectToIntroIfSignedOut()) {
            return;
        }
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (awaitingResponses != null) {
            outState.putStringArrayList("awaiting_responses", awaitingResponses);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private boolean redirectToIntroIfSignedOut() {
        boolean signedOut = !AccountHelper.hasAccount(this);
        if (signedOut) {
            Intent intent = new Intent(this, IntroActivity.class);
            startActivity(intent);
            finish();
        }
        return signedOut;
    }

    public void onEvent(final ApiManager.FindUserResponse event) {
        // The first element of the caller data is the query the request was sent for.
        final String query = (String) event.getCallerData()[0];

        if (!TextUtils.isEmpty(query)) {
            // An empty or stale query is ignored, and the progress bar is left as it is. For
            // example, if the field reads "anna" when the response for "ann" arrives, that
            // response changes nothing.
            if (query.equals(searchField.getText().toString())) {
                hideProgress();

                if (event.hasError()) {
                    if (ZenroLinApiUtils.isHttpErrorCode(event.getError(), 503)) {
                        Snackbar.make(toolbar, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
                    } else if (ZenroLinApiUtils.isHttpErrorCode(event.getError(), 401)) {
                        if (ZenroLinApiUtils.hasApiErrorCode(event.getError(), 999)) {
                            Snackbar.make(toolbar, R.string.error_api_401_invalid_api_key, Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(toolbar, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
                        }
                    } else {
                        Snackbar.make(toolbar, R.string.find_user_error_unable_to_load, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    userSearchResult = event.getData();
                    adapter.notifyDataSetChanged();

                    // A null result, a null results list and an empty list all show the no-matches
                    // text built from the query.
                    if (userSearchResult == null || userSearchResult.results == null || userSearchResult.results.size() < 1) {
                        showNoMatches(query);
                    } else {
                        showResults();
                    }
                }
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEvent(final NamedValue event) {
        awaitingResponses.add(event.getValue());
        AnalyticsUtils.trackEvent(this, "find-user", "follow-unfollow-button-pressed");
    }

    /**
     * The pending id is removed whatever the outcome. On success, each matching user's you_follow
     * becomes true for event type 1 and false for any other type. With no results, length is 0 and
     * the loop is skipped.
     */
    public void onEvent(ApiManager.AddOrRemoveUserConnection event) {
        awaitingResponses.remove(event.getId());
        if (!event.hasError()) {
            int length = userSearchResult == null || userSearchResult.results == null ? 0 : userSearchResult.results.size();
            for (int i = 0; i < length; i++) {
                UserNode user = userSearchResult.results.get(i);
                if (user._id.equals(event.getId())) {
                    user.you_follow = event.getType() == 1;
                }
            }
        }
    }

    final void showProgress() {
        ViewUtils.show(progressBar);
    }

    final void hideProgress() {
        // Hides the progress bar with setInvisible rather than the hide used for the list and
        // empty views.
        ViewUtils.setInvisible(progressBar);
    }

    private void showNoMatches(final String query) {
        ViewUtils.hide(userList);

        // The query is formatted into the string resource, and the result is parsed as HTML so the
        // resource's markup is rendered.
        Spanned textHtml = Html.fromHtml(getString(R.string.find_user_no_matches_for_text, query));
        emptyView.setText(textHtml);

        ViewUtils.show(emptyView);
    }

    private void showResults() {
        ViewUtils.hide(emptyView);

        ViewUtils.show(userList);
    }

    /**
     * Hides both the empty text and the list, so neither the old results nor an old no-matches
     * message stay on screen.
     */
    final void hideResults() {
        ViewUtils.hide(emptyView);
        ViewUtils.hide(userList);
    }

}
