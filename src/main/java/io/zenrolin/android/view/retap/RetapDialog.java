/*
 * Builds and shows a dialog that lists the user's collections and, when one is tapped, sends a
 * request to retap the given picture into it. The constructor inflates and wires the views, shows
 * the dialog, and calls loadCollections. That method fills the list from the disk cache if the
 * cached copy is under 24 hours old, and otherwise calls fetchCollections. API results arrive
 * later as EventBus events to the onEvent methods, which only works while DialogCallbacks has this
 * object registered. Four state methods (loading, empty, error, list) each set the visibility of
 * every pane, the refresh item and the positive button. The package-private fields are shared with
 * the listener classes and are cleared when the window detaches.
 */
package io.zenrolin.android.view.retap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.Space;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.ZenroLinApplication;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.api.RetapPictureIntoCollection;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.content.model.PictureEntity;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.DialogWindowProxy;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ToastUtils;
import io.zenrolin.android.util.ViewUtils;
import io.zenrolin.android.util.cache.GsonDiskCache;
import io.zenrolin.android.view.DialogClickWrapper;
import io.zenrolin.android.view.ErrorBirdView;
import io.zenrolin.android.view.LoadingBirdView;
import io.zenrolin.android.view.WindowAwareDialog;
import io.zenrolin.android.view.WindowListener;
import io.zenrolin.android.view.deck.TextHolder;

import java.util.concurrent.TimeUnit;

public class RetapDialog {

    /**
     * 24 hours is 86,400,000 ms; a cached list older than this is fetched again.
     */
    private static final long cacheDuration = TimeUnit.HOURS.toMillis(24);

    /**
     * The listeners are created as field initializers, so they already exist when the constructor
     * body wires them up.
     */
    private WindowListener dialogCallbacks = new DialogCallbacks(this);
    private MenuItem.OnMenuItemClickListener refreshClickListener = new RefreshMenuClickListener(this);
    private AdapterView.OnItemClickListener collectionClickListener = new CollectionClickListener(this);

    private ViewGroup contentView;
    private Toolbar toolbar;
    private LoadingBirdView loadingView;
    private TextView emptyView;
    private ErrorBirdView errorView;

    private MenuItem refreshMenuItem;

    /**
     * Package-private so CollectionClickListener can read the header count and the adapter's
     * entries.
     */
    ListView collectionList;
    CollectionAdapter adapter;

    /**
     * These four fields are set to null by DialogCallbacks.onDetached, so they are valid only
     * while the dialog window is attached.
     */
    Context context;
    PictureEntity picture;
    Bitmap thumbnail;

    WindowAwareDialog dialog;

    public static RetapDialog create(Context context, PictureEntity picture, Bitmap thumbnail) {
        return new RetapDialog(context, picture, thumbnail);
    }

    private RetapDialog(Context context, PictureEntity picture, Bitmap thumbnail) {
        // Wraps the caller's context in the app theme so the inflated layout and toolbar use
        // AppTheme whatever the caller's theme is.
        this.context = new ContextThemeWrapper(context, R.style.AppTheme);
        this.picture = picture;
        this.thumbnail = thumbnail;

        contentView = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.dialog_retap, null, false);

        toolbar = (Toolbar) contentView.findViewById(R.id.toolbar);
        ThemeUtils.setToolbarBackground(toolbar, this.context.getResources().getColor(R.color.primary));
        toolbar.setTitle(R.string.retap_title);
        toolbar.setNavigationIcon(R.drawable.ic_ab_up_indicator);
        toolbar.setNavigationOnClickListener(new DismissClickListener(this));

        toolbar.setTitleTextColor(context.getResources().getColor(R.color.white));

        // The refresh item is added in code and kept in a field so each state method can show or
        // hide it.
        refreshMenuItem = toolbar.getMenu().add(0, R.id.menu_refresh, 0, R.string.refresh);
        refreshMenuItem.setIcon(R.drawable.ic_refresh_white_24dp);
        refreshMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        refreshMenuItem.setOnMenuItemClickListener(refreshClickListener);

        loadingView = (LoadingBirdView) contentView.findViewById(R.id.loading_bird);
        emptyView = (TextView) contentView.findViewById(android.R.id.empty);
        errorView = (ErrorBirdView) contentView.findViewById(R.id.error_bird);

        collectionList = (ListView) contentView.findViewById(R.id.collection_list);
        Space header = new Space(context);
        // The spacer is 8dp tall, converted to pixels for the device's density.
        header.setLayoutParams(new AbsListView.LayoutParams(0, DisplayUtils.dpToPx(context, 8.0F)));
        // The header is added as not selectable, but it still counts as a list position, which
        // CollectionClickListener subtracts.
        collectionList.addHeaderView(header, null, false);
        collectionList.setOnItemClickListener(collectionClickListener);
        adapter = new CollectionAdapter();
        collectionList.setAdapter(adapter);

        dialog = new WindowAwareDialog(context);
        dialog.setView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setWindowListener(dialogCallbacks);

        boolean fromActivity = context instanceof Activity;
        // Only a non-Activity context takes this path; the same flag is passed to the
        // create-collection listener.
        if(!fromActivity) DialogWindowProxy.replaceWindowManager(dialog);

        DialogClickWrapper clickWrapper = DialogClickWrapper.wrap(new CreateCollectionClickListener(this, fromActivity));
        dialog.setButton(Dialog.BUTTON_POSITIVE, context.getString(R.string.retap_create_collection), clickWrapper);
        clickWrapper.attachTo(dialog);

        // Every state method calls dialog.getButton, so the dialog is shown before the first
        // showLoading call.
        dialog.show();

        showLoading(R.string.retap_loading_collections);
        // A cache hit finishes inside this call and switches straight from loading to the list or
        // empty state.
        loadCollections();

        AnalyticsUtils.trackScreen(context, "retap-dialog");
    }

    /**
     * Any TextHolder event on the bus closes the dialog; the null check covers events that arrive
     * after detach has cleared dialog.
     */
    public void onEvent(TextHolder event) {
        if(dialog != null) dialog.dismiss();
    }

    private void loadCollections() {
        GsonDiskCache cache = ZenroLinApplication.getInstance(context).getGsonCache();
        // Cached collections are used while they are younger than cacheDuration
        if(cache.contains("retap-collections-updated") && cache.contains("retap-collections")) {
            long lastUpdated = cache.getObject("retap-collections-updated", Long.class);
            // For example, if the list was saved at time T it expires at T + 86,400,000. At T + 1h
            // the cache is used, and at T + 25h a fetch is made.
            long expiresAt = lastUpdated + cacheDuration;
            long now = System.currentTimeMillis();

            if(now < expiresAt) {
                CollectionsCache collections = cache.getObject("retap-collections", CollectionsCache.class);
                adapter.setCollections(collections.collections);

                // A cached empty list shows the empty state instead of starting a fetch.
                if(adapter.getCount() < 1) showEmpty();
                else showList();
            } else {
                fetchCollections();
            }
        } else {
            fetchCollections();
        }
    }

    public void fetchCollections() {
        // Without an account the error state is shown and no request is sent.
        if(!AccountHelper.hasAccount(context)) {
            showError(R.string.error_no_account);
            return;
        }

        // The call returns at once; its result arrives later as a GetEditoredCollectionsResponse
        // on the handler below.
        ApiManager.getEditoredCollections(ZenroLinApiUtils.getZenroLinService(
                context, AccountHelper.getAuthToken(context)
        ), "me");
    }

    /**
     * Errors are checked in this order: 503, then 401 split on API error code 999, then everything
     * else. For a generic error, a list that is already filled (for example from the cache, under
     * a failed refresh) stays visible with a snackbar; the full error pane appears only when the
     * adapter is empty.
     */
    public void onEvent(ApiManager.GetEditoredCollectionsResponse response) {
        if(response.hasError()) {
            if(ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                showError(R.string.error_api_503);
            } else if(ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(response.getError(), 999)) {
                    showError(R.string.error_api_401_invalid_api_key);
                } else {
                    showError(R.string.error_api_401);
                }
            } else {
                if(adapter.getCount() < 1) {
                    showError(R.string.retap_err_loading_collections);
                } else {
                    Snackbar.make(contentView, R.string.retap_err_loading_collections, Snackbar.LENGTH_LONG).show();
                    showList();
                }
            }
        } else {
            // On success the adapter contents are replaced and saved with a new timestamp, which
            // starts a fresh 24-hour window.
            adapter.setCollections(response.getData().editorships);

            // Passes adapter.collections, the list just filled, so the cache holds exactly what is
            // displayed.
            cacheCollections(context, new CollectionsCache(adapter.collections));

            if (adapter.getCount() < 1) showEmpty();
            else showList();
        }
    }

    /**
     * The collection name is passed to the API call as caller data, so the response handler can
     * name the collection in its messages.
     */
    void retapInto(final CollectionNode collection) {
        if (!AccountHelper.hasAccount(context)) {
            showError(R.string.error_no_account);
            return;
        }

        RetapPictureIntoCollection.Request request = new RetapPictureIntoCollection.Request(
                picture.pictureId, collection._id
        );

        ApiManager.retapPictureIntoCollection(ZenroLinApiUtils.getZenroLinService(
                context, AccountHelper.getAuthToken(context)
        ), request, collection.name);
    }

    public void onEvent(ApiManager.RetapPictureIntoCollectionResponse response) {
        // Index 0 of the caller data is the name retapInto passed; the cast relies on that.
        String collectionName = (String) response.getCallerData()[0];

        // Errors are mapped the same way as for loading collections. A generic failure returns to
        // the list so another collection can be picked.
        if(response.hasError()) {
            if(ZenroLinApiUtils.isHttpErrorCode(response.getError(), 503)) {
                showError(R.string.error_api_503);
            } else if(ZenroLinApiUtils.isHttpErrorCode(response.getError(), 401)) {
                if (ZenroLinApiUtils.hasApiErrorCode(response.getError(), 999)) {
                    showError(R.string.error_api_401_invalid_api_key);
                } else {
                    showError(R.string.error_api_401);
                }
            } else {
                Snackbar.make(contentView, context.getString(R.string.retap_retap_error, collectionName), Snackbar.LENGTH_LONG).show();
                showList();
            }
        } else {
            // On success a toast names the collection and the dialog is dismissed.
            ToastUtils.showToast(context, context.getString(R.string.retap_retap_success, collectionName));
            dialog.dismiss();
        }
    }

    void showLoading(@StringRes int message) {
        showLoadingText(context.getString(message));
    }

    /**
     * While loading, the refresh item and the create button are hidden along with the other panes,
     * so no second action can start from the dialog.
     */
    void showLoadingText(String text) {
        ViewUtils.hide(emptyView);
        ViewUtils.hide(errorView);
        ViewUtils.hide(collectionList);
        refreshMenuItem.setVisible(false);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.GONE);

        loadingView.setText(text);
        loadingView.startAnimation();
        ViewUtils.show(loadingView);
    }

    /**
     * The empty state keeps refresh and create available, so the user can retry or make a first
     * collection.
     */
    private void showEmpty() {
        ViewUtils.hide(loadingView);
        loadingView.stopAnimation();
        ViewUtils.hide(errorView);
        ViewUtils.hide(collectionList);
        refreshMenuItem.setVisible(true);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

        ViewUtils.show(emptyView);
    }

    /**
     * The error state hides refresh and create, leaving only the navigation icon to close the
     * dialog.
     */
    private void showError(@StringRes int message) {
        ViewUtils.hide(loadingView);
        loadingView.stopAnimation();
        ViewUtils.hide(emptyView);
        ViewUtils.hide(collectionList);
        refreshMenuItem.setVisible(false);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.GONE);

        errorView.setText(context.getString(message));
        ViewUtils.show(errorView);
    }

    private void showList() {
        ViewUtils.hide(loadingView);
        ViewUtils.hide(emptyView);
        ViewUtils.hide(errorView);
        loadingView.stopAnimation();
        refreshMenuItem.setVisible(true);
        dialog.getButton(Dialog.BUTTON_POSITIVE).setVisibility(View.VISIBLE);

        ViewUtils.show(collectionList);
    }

    /**
     * Static, so it takes the context explicitly. It writes both keys loadCollections checks, the
     * timestamp first.
     */
    private static void cacheCollections(Context context, CollectionsCache collections) {
        GsonDiskCache cache = ZenroLinApplication.getInstance(context).getGsonCache();
        cache.put("retap-collections-updated", System.currentTimeMillis());
        cache.put("retap-collections", collections);
    }
}
