/*
 * Receives the cached holder from ProfileCacheManager. If still attached it shows the cached list
 * or the empty message, then always starts a network refresh so cached data is replaced by fresh
 * data.
 */
package io.zenrolin.android.fragment;

import io.zenrolin.android.util.cache.CacheCallback;

class CollectionsLoadCallback implements CacheCallback<CollectionNodeHolder> {

    final BaseCollectionsFragment fragment;

    CollectionsLoadCallback(BaseCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(CollectionNodeHolder nodes) {
        // A detached fragment has no views to update, so the result is dropped.
        if (fragment.getActivity() != null) {
            // The list is shown for a non-empty cache or any header or footer row; e.g. a null
            // holder with one header sets null items and still shows the list.
            if ((nodes != null && nodes.nodes != null && nodes.nodes.size() >= 1)
                    || (fragment.adapter.getHeaderCount() >= 1
                    || fragment.adapter.getFooterCount() >= 1)) {
                fragment.adapter.setItems(nodes != null ? nodes.nodes : null);
                fragment.showCollections();
            } else {
                fragment.showEmptyMessage(fragment.config.emptyMessage);
            }
            fragment.refresh();
        }
    }

}
