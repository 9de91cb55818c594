/*
 * Lists the collections a user is an editor of, on top of BaseCollectionsFragment. createConfig
 * uses the user_id argument to pick the cache key and the texts. fetchCollections sends a request
 * tagged with that key, and onEvent takes only the responses that carry the same key, passing
 * either the error or the editorships to the base. The fragment must be built through newInstance,
 * because createConfig and fetchCollections read the arguments without a null check.
 */
package io.zenrolin.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;

/**
 * Collections the user made (is editor of).
 */
public class CreatedCollectionsFragment extends BaseCollectionsFragment {

    /**
     * A null userId is stored as null, and both createConfig and fetchCollections then treat it
     * like "me".
     */
    public static CreatedCollectionsFragment newInstance(String userId) {
        CreatedCollectionsFragment f = new CreatedCollectionsFragment();

        final Bundle args = new Bundle();
        args.putString("user_id", userId);

        f.setArguments(args);

        return f;
    }

    public CreatedCollectionsFragment() {
        // Required empty constructor
    }

    @Override
    protected CollectionsConfig createConfig() {
        // An empty or "me" id shows the current user's own list and strings.
        final String userId = getArguments().getString("user_id");
        if (TextUtils.isEmpty(userId) || "me".equals(userId)) {
            return new CollectionsConfig(
                    buildPath("me"),
                    getString(R.string.collections_created_me_empty),
                    getString(R.string.collections_created_me_err_unable_to_load),
                    true);
        } else {
            return new CollectionsConfig(
                    buildPath(userId),
                    getString(R.string.collections_created_other_empty),
                    getString(R.string.collections_created_other_err_unable_to_load),
                    true);
        }
    }

    @Override
    protected void fetchCollections() {
        // Without an account no request is sent and only a warning is logged.
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("CreatedCollectionsFragment", "[onLoadFromNetwork] no account");
            }
            return;
        }

        // The cache key tags the request, since the retap dialog asks for the same kind of list.
        ApiManager.getEditoredCollections(
                ZenroLinApiUtils.getZenroLinService(getActivity(),
                        AccountHelper.getAccount(getActivity())),
                getArguments().getString("user_id", "me"),
                config.cacheKey);
    }

    public void onEvent(ApiManager.GetEditoredCollectionsResponse result) {
        // The tag sits at index 0 of the caller data. A fragment showing another user's list holds
        // a different key, so it skips this response.
        if (!result.hasCallerData() || !config.cacheKey.equals(result.getCallerData()[0])) {
            return;
        }

        if (result.hasError()) {
            onRequestError(result.getError());
        } else {
            onCollectionsLoaded(result.getData().editorships);
        }
    }

    /**
     * Only the placeholder is replaced; for example, buildPath("42") returns
     * "created-collections/42", and buildPath("me") returns "created-collections/me".
     */
    private static String buildPath(String userId) {
        final String pathAttrPattern = "created-collections/{id}";
        return pathAttrPattern.replace("{id}", userId);
    }
}
