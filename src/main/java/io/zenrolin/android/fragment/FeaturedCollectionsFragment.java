/*
 * Supplies the featured-collections settings and network request to BaseCollectionsFragment, then
 * routes the API response back to its success or error handler.
 */
package io.zenrolin.android.fragment;

import android.util.Log;

import io.zenrolin.android.R;
import io.zenrolin.android.api.ApiManager;
import io.zenrolin.android.api.ZenroLinApiUtils;
import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.util.Logger;

public class FeaturedCollectionsFragment extends BaseCollectionsFragment {

    @Override
    protected CollectionsConfig createConfig() {
        return new CollectionsConfig("featured-collections",
                getString(R.string.collections_featured_empty),
                getString(R.string.collections_featured_err_unable_to_load),
                true);
    }

    @Override
    protected void fetchCollections() {
        // Without an account, only a warning is logged and no request is sent.
        if (!AccountHelper.hasAccount(getActivity())) {
            if (Logger.isLoggableLevel(Log.WARN))
                Logger.warn("FeaturedCollectionsFragment", "[onLoadFromNetwork] no account");
            return;
        }

        // The result arrives later as a GetFeaturedCollectionsResponse through onEvent.
        ApiManager.getFeaturedCollections(ZenroLinApiUtils.getZenroLinService(getActivity(),
                AccountHelper.getAccount(getActivity())));
    }

    public void onEvent(final ApiManager.GetFeaturedCollectionsResponse response) {
        // An error response goes to onRequestError. Otherwise, the response's collections list
        // goes to onCollectionsLoaded.
        if (response.hasError()) {
            onRequestError(response.getError());
        } else {
            onCollectionsLoaded(response.getData().collections);
        }
    }

}
