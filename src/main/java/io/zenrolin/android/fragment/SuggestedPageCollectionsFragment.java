/*
 * Lists suggested page collections and can show a card above them asking the user to connect
 * Facebook likes. onLayoutCreated adds that card only when it was never dismissed and the
 * user_likes permission is missing. fetchCollections requests suggestions of kind page only when
 * that permission is granted, and otherwise loads an empty list. onEvent accepts only responses of
 * that kind, and onActivityResult drops the card and refreshes after a successful result for
 * request codes 1 or 2. ConnectFacebookLikesView is the card's view, worded by whether Facebook is
 * already one of the account's identity providers.
 */
package io.zenrolin.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import com.facebook.AccessToken;
import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.FacebookUtils;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.PreferenceStore;
import io.zenrolin.android.view.SectionAdapter;
import io.zenrolin.android.view.collections.CollectionAdapter;
import io.zenrolin.android.view.feed.GridSpacingItemDecoration;
import java.util.ArrayList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import io.zenrolin.android.content.IdentityProvider;
import io.zenrolin.android.util.ViewUtils;

public class SuggestedPageCollectionsFragment extends BaseCollectionsFragment {

    /**
     * Built once in the constructor and passed as the first argument of every
     * ConnectFacebookAdapter header this fragment creates.
     */
    private View.OnClickListener dismissListener;

    public SuggestedPageCollectionsFragment() {
        this.dismissListener = new FacebookConnectClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts an asynchronous refresh of the current Facebook access token; onCreate does not
        // wait for it to finish.
        AccessToken.refreshCurrentAccessTokenAsync();
    }

    @Override
    protected CollectionsConfig createConfig() {
        return new CollectionsConfig(
                "suggested-page-collections/me",
                getString(R.string.page_collections_suggested_empty),
                getString(R.string.page_collections_suggested_err_unable_to_load),
                true
        );
    }

    @Override
    protected boolean onLayoutCreated(
            RecyclerView recyclerView,
            GridLayoutManager layoutManager,
            GridSpacingItemDecoration divider,
            CollectionAdapter adapter
    ) {
        PreferenceStore prefs = new PreferenceStore(getContext());
        // A stored value of -1, or no stored value at all, means the card was never dismissed.
        final long dismissDate = prefs.getLong(
                getString(R.string.preferences_keys_connect_facebook_likes_hint_card_dismiss_datetime),
                -1L
        );
        boolean adjustLayout = false;

        // Only display the "connect to facebook" card if it has not been dismissed by the user
        // AND if the user has not granted permission to access likes
        if (dismissDate == -1L && !FacebookUtils.isPermissionGranted("user_likes")) {
            adapter.setHeader(new ConnectFacebookAdapter(dismissListener, null));
            divider.setHeaderCount(1);
            adjustLayout = true;
        }
        return adjustLayout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (resultCode) {
            case Activity.RESULT_CANCELED:
                // A cancelled result matters only when it carries an error code; -1 opens the
                // outdated app version dialog and any other code is ignored.
                if (data != null && data.hasExtra("io.zenrolin.android.ERROR_CODE")) {
                    int errorCode = data.getIntExtra("io.zenrolin.android.ERROR_CODE", 0);
                    if (errorCode == -1) {
                        new OutdatedAppVersionDialogFragment().show(getFragmentManager(), null);
                    }
                }
                break;
            case Activity.RESULT_OK:
                // Request codes 1 and 2 are handled alike; other codes, and results other than OK
                // or CANCELED, do nothing here.
                switch (requestCode) {
                    case 1:
                    case 2:
                        // Remove the header card and reload
                        adapter.setHeader((SectionAdapter) null);
                        feedDecoration.setHeaderCount(0);
                        refresh();
                        break;
                }
        }
    }

    @Override
    protected void fetchCollections() {
        Context context = getActivity();
        if(!AccountHelper.hasAccount(context)) {
            if(Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("SuggestedPageCollectionsFragment", "[onLoadFromNetwork] no account");
            }
            return;
        }
        // Without user_likes no request is sent; an empty list goes straight to
        // onCollectionsLoaded to show the empty state.
        if(FacebookUtils.isPermissionGranted("user_likes")) {
            ApiManager.getSuggestedPageCollections(
                ZenroLinApiUtils.getZenroLinService(context, AccountHelper.getAccount(context)),
                "page");
        } else {
            // Display empty state
            onCollectionsLoaded(new ArrayList());
        }
    }

    public void onEvent(ApiManager.GetSuggestedPageCollectionsResponse response) {
        // Only kind page matches the request made in fetchCollections; responses of other kinds
        // are ignored entirely, including their errors.
        if("page".equals(response.getKind())) {
            if(response.hasError()) {
                onRequestError(response.getError());
            } else {
                onCollectionsLoaded(response.getData().collections);
            }
        }
    }

    /**
     * A view which hints users to connect a Facebook account to receive
     * suggested collections.
     */
    public static class ConnectFacebookLikesView extends FrameLayout {

        private TextView title;
        private Button actionButton;
        private ImageView dismissButton;

        public ConnectFacebookLikesView(Context context) {
            super(context);
            setUpViews();
        }

        public ConnectFacebookLikesView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setUpViews();
        }

        public ConnectFacebookLikesView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            setUpViews();
        }

        public ConnectFacebookLikesView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            setUpViews();
        }

        /**
         * Every constructor calls this, so title, actionButton and dismissButton are set before
         * any setter can run. Inflating with attachToRoot true makes the layout's views children
         * of this FrameLayout, which findViewById then searches.
         */
        private void setUpViews() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.view_connect_facebook_likes, this, true);

            title = (TextView) findViewById(R.id.text);
            actionButton = (Button) findViewById(R.id.action);
            dismissButton = (ImageView) findViewById(R.id.dismiss);

            // Facebook already among the identity providers means only the permission is missing,
            // so the card asks to connect; otherwise it asks to log in.
            if (AccountHelper.getIdentityProviders(getContext()).contains(IdentityProvider.FACEBOOK)) {
                title.setText(R.string.connect_facebook_likes_text_missing_permission);
                actionButton.setText(R.string.connect);
            } else {
                title.setText(R.string.connect_facebook_likes_text_not_connected);
                actionButton.setText(R.string.login);
            }
        }

        public void setOnActionButtonClickListener(OnClickListener l) {
            actionButton.setOnClickListener(l);
        }

        /**
         * A null listener also hides the dismiss button; a non-null one shows it.
         */
        public void setOnDismissClickListener(OnClickListener l) {
            dismissButton.setOnClickListener(l);
            if (l != null) {
                ViewUtils.show(dismissButton);
            } else {
                ViewUtils.hide(dismissButton);
            }
        }
    }
}
