/*
 * Cache callback that shows a BaseFeedFragment's loaded items, or its empty state, and then asks
 * the fragment to refresh.
 */
package io.zenrolin.android.fragment;

import io.zenrolin.android.util.cache.CacheCallback;

class FeedResponseCallback implements CacheCallback {

    final BaseFeedFragment fragment;

    FeedResponseCallback(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object object) {
        handleResponse((BaseFeedFragment.Response) object);
    }

    public void handleResponse(BaseFeedFragment.Response data) {
        // Does nothing once the fragment is detached from its activity.
        if (fragment.getActivity() != null) {
            // A null response, a null list and zero items all lead to the empty state.
            if (data != null && data.getItems() != null && data.getItems().size() >= 1) {
                fragment.adapter.setItems(data.getItems());
                fragment.showFeed();
            } else {
                fragment.showEmptyState(fragment.strings.emptyStateTitle,
                        fragment.strings.emptyStateMessage, fragment.strings.emptyStateImage);
            }
            // The refresh runs in both outcomes, after the cached content is on screen.
            fragment.refresh();
        }
    }

}
