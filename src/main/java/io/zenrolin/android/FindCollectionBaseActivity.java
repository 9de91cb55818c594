/*
 * Base screen for searching collections, where subclasses supply a CollectionConfig with the hint,
 * strings, analytics names and search type. Typing drives FindCollectionTextWatcher, which sends a
 * request. The reply arrives as an EventBus event in onEvent, which keeps only the reply matching
 * the current text, stores it in findCollection and feeds its results to collectionsAdapter. A
 * grid RecyclerView shows those results under a subheader from FindCollectionAdapter, and
 * HeaderSpanSizeLookup makes that row full width. The helper listeners read this activity's
 * package-private fields, which makes those fields shared state.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import io.zenrolin.android.api.ApiManager.AddUserSubscription;
import io.zenrolin.android.api.ApiManager.FindCollectionResponse;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.FindCollection;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.view.SectionAdapter;
import io.zenrolin.android.view.collections.CollectionAdapter;
import io.zenrolin.android.view.collections.CollectionItemClickListener;
import io.zenrolin.android.view.collections.IdWrapper;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;

import java.util.ArrayList;

public abstract class FindCollectionBaseActivity extends AppCompatActivity {

    /**
     * Set in onCreate from createPageConfig(). The helper listeners and adapters read it, so they
     * depend on onCreate having passed the account check.
     */
    CollectionConfig pageConfig;

    /**
     * Grid span count from resources. HeaderSpanSizeLookup reads it to give the subheader the full
     * width.
     */
    int columnCount;
    private Toolbar toolbar;
    private EditText searchField;
    /**
     * These field initializers pass this before onCreate runs. The helper constructors only store
     * the reference and reach views and config later.
     */
    private TextWatcher searchWatcher = new FindCollectionTextWatcher(this);
    private ProgressBar progressBar;
    private TextView emptyView;
    private RecyclerView collectionsRecycler;

    CollectionAdapter collectionsAdapter;

    private SectionAdapter subheaderAdapter = new FindCollectionAdapter(this,
            FindCollectionAdapter.SECTION_TYPE_SUBHEADER);

    private CollectionItemClickListener collectionClickListener = new CollectionClickListener(this);

    /**
     * Last accepted search response, null until the first successful reply. The subheader binding
     * reads it, and the text watcher clears its results when the field is emptied.
     */
    FindCollection findCollection;

    /**
     * Stays null only when onCreate returned early for the intro redirect, and onSaveInstanceState
     * checks for that case.
     */
    private ArrayList<String> awaitingResponses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an account the screen hands off to IntroActivity and stops before any view or
        // config is set up.
        if (redirectToIntroIfNeeded()) {
            return;
        }
        // The config must exist first because the search hint below reads from it.
        pageConfig = createPageConfig();
        setContentView(R.layout.activity_find_collection);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, ThemeUtils.getColorCompat(this, R.color.white));
        toolbar.setNavigationIcon(ThemeUtils.getTintedDrawable(this,
                R.drawable.ic_ab_up_indicator, R.color.icon_active_light));
        toolbar.setNavigationOnClickListener(new FindCollectionUpListener(this));

        searchField = (EditText) findViewById(R.id.search);
        searchField.setHint(pageConfig.searchHint);
        searchField.addTextChangedListener(searchWatcher);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        emptyView = (TextView) findViewById(android.R.id.empty);

        columnCount = getResources().getInteger(R.integer.collections_column_count);

        collectionsRecycler = (RecyclerView) findViewById(R.id.collections_recycler);
        // The spacing decoration gets the same columnCount as the layout manager, so both agree on
        // columns.
        collectionsRecycler.addItemDecoration(new GridSpacingItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.feed_collection_items_space),
                columnCount, 1, 0));
        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
        layoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this));
        collectionsRecycler.setLayoutManager(layoutManager);
        collectionsAdapter = new CollectionAdapter(collectionClickListener);
        // HeaderSpanSizeLookup and FindCollectionAdapter both treat position 0 as this header row.
        collectionsAdapter.setHeader(subheaderAdapter);
        collectionsRecycler.setAdapter(collectionsAdapter);

        // A saved list survives recreation. If there is no bundle, or the key is absent, an empty
        // list is used instead.
        if (savedInstanceState != null) {
            awaitingResponses = savedInstanceState.getStringArrayList("awaiting_responses");
        }
        if (awaitingResponses == null) {
            awaitingResponses = new ArrayList<>();
        }

        AnalyticsUtils.trackScreen(this, pageConfig.screenName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so an account removed while the screen was stopped sends the
        // user to the intro.
        if (redirectToIntroIfNeeded()) {
            return;
        }
        // The guard keeps repeated starts from registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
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
        // Because of this, replies that arrive while the screen is stopped are not delivered to
        // onEvent.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the intro redirect, uses the fade transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private boolean redirectToIntroIfNeeded() {
        if (!AccountHelper.hasAccount(this)) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return true;
        }
        return false;
    }

    abstract protected CollectionConfig createPageConfig();

    /**
     * EventBus calls this by method name and parameter type for each FindCollectionResponse
     * posted.
     */
    public void onEvent(FindCollectionResponse response) {
        // The query is read back from caller data and must equal the current field text. A reply
        // for older text, such as "cat" arriving after the field reads "cats", is dropped and the
        // progress bar stays shown.
        final String query = (String) response.getCallerData()[0];
        // we must ignore in progress responses
        if (!TextUtils.isEmpty(query) && query.equals(searchField.getText().toString())) {
            hideProgress();
            if (response.hasError()) {
                // 503 and 401 each get their own snackbar text, and a 401 carrying API error code
                // 999 gets the invalid-api-key text. Any other error uses the page's errorMessage.
                // Existing results stay on screen.
                if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                    Snackbar.make(toolbar, R.string.error_api_503, Snackbar.LENGTH_LONG).show();
                } else if (ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                    if (ZenroLinApiUtils.hasApiErrorCode(response.getError(), 999)) {
                        Snackbar.make(toolbar, R.string.error_api_401_invalid_api_key,
                                Snackbar.LENGTH_LONG).show();
                    } else {
                        Snackbar.make(toolbar, R.string.error_api_401, Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    Snackbar.make(toolbar, pageConfig.errorMessage, Snackbar.LENGTH_LONG).show();
                }
                return;
            }

            // The subheader binding reads findCollection, so it is replaced before the adapter
            // gets the new items.
            findCollection = response.getData();
            collectionsAdapter.setItems(findCollection.results);

            // Zero items shows the no-results text with the query, while one or more items shows
            // the grid.
            if (collectionsAdapter.getDataCount() < 1) {
                showNoResults(query);
            } else {
                showResults();
            }
        }
    }

    public void onEvent(IdWrapper idWrapper) {
        collectionsAdapter.addSelectedId(idWrapper.getValue());

        AnalyticsUtils.trackEvent(this, pageConfig.analyticsCategory, pageConfig.analyticsSelectAction);
    }

    public void onEvent(AddUserSubscription addUserSubscription) {
        // Every id in the event is removed from the selection first, whether or not the request
        // failed.
        for (int x = 0, s = addUserSubscription.getIds().size(); x < s; x++) {
            collectionsAdapter.removeSelectedId(addUserSubscription.getIds().get(x));
        }

        if (!addUserSubscription.hasError()) {
            // update local data-set
            for (int x = 0, s = collectionsAdapter.getDataCount(); x < s; x++) {
                CollectionNode node = collectionsAdapter.getItems().get(x);
                for (int y = 0, z = addUserSubscription.getIds().size(); y < z; y++) {
                    if (node._id.equals(addUserSubscription.getIds().get(y))) {
                        node.you_subscribed = true;
                    }
                }
            }
        }
    }

    final void showProgress() {
        ViewUtils.show(progressBar);
    }

    final void hideProgress() {
        ViewUtils.setInvisible(progressBar);
    }

    private void showNoResults(final String query) {
        ViewUtils.hide(collectionsRecycler);
        // The query is substituted into the page's no-results string, and the result is parsed as
        // HTML.
        final Spanned text = Html.fromHtml(getString(pageConfig.noResultsStringId, query));
        emptyView.setText(text);
        ViewUtils.show(emptyView);
    }

    private void showResults() {
        ViewUtils.hide(emptyView);
        ViewUtils.show(collectionsRecycler);
    }

    /**
     * The text watcher calls this when the search field is cleared.
     */
    final void hideResults() {
        ViewUtils.hide(emptyView);
        ViewUtils.hide(collectionsRecycler);
    }
}
