/*
 * Applies a cached grouped-collections result to FeaturedPageCollectionsFragment and then starts
 * that fragment's network load, so cached content is on screen before fresh data replaces it.
 */
package io.zenrolin.android.fragment;

import io.zenrolin.android.util.cache.CacheCallback;

class CachedCollectionsCallback implements CacheCallback<CachedCollections> {

    final FeaturedPageCollectionsFragment fragment;

    CachedCollectionsCallback(FeaturedPageCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final CachedCollections result) {
        // Returns before the network load too when the fragment has no activity.
        if (fragment.getActivity() == null) {
            return;
        }

        // A null result, a null list and an empty list all end in the empty view.
        if (result == null || result.collections == null || result.collections.size() < 1) {
            fragment.showEmpty();
        } else {
            fragment.adapter.setItems(result.collections);
            fragment.showContent();
        }

        fragment.loadFromNetwork();
    }

}
