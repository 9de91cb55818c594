package io.zenrolin.android.fragment;

import io.zenrolin.android.util.Logger;
import io.zenrolin.android.util.cache.CacheCallback;
import io.zenrolin.android.util.cache.CachedCollection;

/**
 * Shows a cached collection if one exists, then always asks the server, whose response replaces
 * the cached profile and first page.
 */
class CollectionLoadCallback implements CacheCallback<CachedCollection> {

    final CollectionFragment fragment;

    CollectionLoadCallback(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CachedCollection data) {
        // A result arriving after the fragment left its activity is dropped.
        if (fragment.getActivity() == null) {
            return;
        }

        if (data != null && data.profile != null) {
            fragment.bindProfile(data.profile);
            fragment.feedAdapter.setHeader(fragment.adapterListener);
            fragment.feedAdapter.setItems(data.feedItems);
            fragment.showFeed();
        } else if (Logger.isLoggableLevel(android.util.Log.WARN)) {
            Logger.warn("CollectionFragment",
                    "[restoreFromCache - onLoaded] data == null || data.profile == null");
        }

        fragment.loadProfile();
    }
}
