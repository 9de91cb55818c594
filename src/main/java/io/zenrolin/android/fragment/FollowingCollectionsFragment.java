/*
 * Lists the collections a user follows by requesting subscribed collections through ApiManager
 * with the kind "user". newInstance stores the id in the arguments. createConfig turns it into a
 * path plus empty and error texts. fetchCollections starts the request, and onEvent passes the
 * matching response to onRequestError or onCollectionsLoaded.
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

public class FollowingCollectionsFragment extends BaseCollectionsFragment {

    /**
     * The id goes into the arguments Bundle rather than a field, so it is still there when the
     * framework recreates the fragment through the empty constructor.
     */
    public static FollowingCollectionsFragment newInstance(String userId) {
        FollowingCollectionsFragment f = new FollowingCollectionsFragment();

        final Bundle args = new Bundle();
        args.putString("user_id", userId);

        f.setArguments(args);

        return f;
    }

    public FollowingCollectionsFragment() {
        // Required empty constructor
    }

    @Override
    protected CollectionsConfig createConfig() {
        final String userId = getArguments().getString("user_id");
        // A null, empty or "me" id selects the own-account texts and the path
        // "following-collections/me". Any other id, such as "42", gives "following-collections/42"
        // with the texts for another user.
        if (TextUtils.isEmpty(userId) || "me".equals(userId)) {
            return new CollectionsConfig(
                    buildPath("me"),
                    getString(R.string.collections_following_me_empty),
                    getString(R.string.collections_following_me_err_unable_to_load),
                    true);
        } else {
            return new CollectionsConfig(
                    buildPath(userId),
                    getString(R.string.collections_following_other_empty),
                    getString(R.string.collections_following_other_err_unable_to_load),
                    true);
        }
    }

    @Override
    protected void fetchCollections() {
        // Without an account no request is sent, so no response event follows for this fragment.
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN)) {
                Logger.warn("FollowingCollectionsFragment", "[onLoadFromNetwork] no account");
            }
            return;
        }

        ApiManager.getSubscribedCollections(
                ZenroLinApiUtils.getZenroLinService(getActivity(),
                        AccountHelper.getAccount(getActivity())),
                getArguments().getString("user_id", "me"),
                "user");
    }

    public void onEvent(ApiManager.GetSubscribedCollectionsResponse result) {
        // Both following fragments handle GetSubscribedCollectionsResponse. fetchCollections tags
        // its request "user", so responses of any other kind, such as the "page" requests of
        // FollowingPageCollectionsFragment, are skipped.
        if (!"user".equals(result.getKind())) {
            return;
        }

        if (result.hasError()) {
            onRequestError(result.getError());
        } else {
            onCollectionsLoaded(result.getData().subscriptions);
        }
    }

    /**
     * String.replace swaps every "{id}". createConfig never passes null here, because null and
     * empty ids are mapped to "me" first.
     */
    private static String buildPath(String userId) {
        final String pathAttrPattern = "following-collections/{id}";
        return pathAttrPattern.replace("{id}", userId);
    }
}
