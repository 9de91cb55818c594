/*
 * Opens a shared picture deck from a VIEW intent whose URI path holds the picture id as its second
 * segment. It checks the intent and path, then shows a cached response if one exists. If no
 * request is running yet, it starts one through a fragment tagged "api_fragment_load_picture",
 * using an auth token only when an account exists. The result comes back through the single
 * callback returned by getApiCallback. A delayed message is posted to a handler when the request
 * starts and removed in onStop.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.api.Picture;
import io.zenrolin.android.api.ZenroLinApi;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.fragment.ApiCallbackProvider;
import io.zenrolin.android.fragment.ApiRequestListener;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.AnalyticsUtils;
import io.zenrolin.android.util.Logger;

import java.util.List;

public class SharedDeckActivity extends StandaloneDeckActivity implements ApiCallbackProvider{

    Handler timeoutHandler;

    private ApiRequestListener<Picture> pictureCallback = new SharedDeckPictureCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        String action = intent != null ? intent.getAction() : null;

        if (!Intent.ACTION_VIEW.equals(action)) {
            showError(getString(R.string.shared_deck_error_general));
            return;
        }

        Uri intentData = intent.getData();
        // A path such as /deck/abc gives the segments [deck, abc], and "abc" becomes the picture
        // id. A path with fewer than two segments is rejected.
        List<String> segments = intentData.getPathSegments();
        if (segments == null || segments.size() < 2) {
            showError(getString(R.string.shared_deck_error_wrong_link_format));
            return;
        }

        String pictureId = segments.get(1);

        if(Logger.isLoggableLevel(Log.INFO)) {
            Logger.info("SharedDeckActivity", "[onCreate] pictureId from data: %s", pictureId);
        }

        if(TextUtils.isEmpty(pictureId)) {
            showError(getString(R.string.shared_deck_error_wrong_link_format));
            return;
        }

        showLoading();

        FragmentManager fm = getSupportFragmentManager();

        // A fragment under this tag already holds a loaded picture, so it is shown without a new
        // request.
        CachedApiResponseFragment responseCacheFragment = (CachedApiResponseFragment)fm.findFragmentByTag("api_fragment_cached_api_response");
        if (responseCacheFragment != null) {
            showPicture(responseCacheFragment.entity);
            return;
        }

        // A request fragment that already exists is still loading. Returning here avoids a second
        // request, and in that case no new delayed message is posted either.
        if (fm.findFragmentByTag("api_fragment_load_picture") != null) {
            return;
        }

        boolean isLoggedIn = AccountHelper.hasAccount(this);
        String oauthToken = null;
        if(isLoggedIn) {
            if(Logger.isLoggableLevel(Log.INFO)) {
                Logger.info("SharedDeckActivity", "[onCreate] has token for user");
            }
            oauthToken = AccountHelper.getAuthToken(this);
        }

        ZenroLinApi apiService = ZenroLinApiUtils.getZenroLinService(this, oauthToken);
        getSupportFragmentManager()
            .beginTransaction()
            .add(new PictureRequestFragment(apiService, "api_fragment_load_picture", pictureId, isLoggedIn),
                "api_fragment_load_picture")
            .commit();

        timeoutHandler = new SharedDeckMessageHandler(this);
        // Message 1 is sent after 1800 milliseconds unless onStop removes it first.
        timeoutHandler.sendEmptyMessageDelayed(1, 1800L);

        AnalyticsUtils.trackScreen(this, "shared-deck-view");
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(1);
            timeoutHandler = null;
        }
    }

    @Override
    public Object getApiCallback(String key) {
        // The key is ignored, so every caller gets the same picture callback.
        return pictureCallback;
    }
}
