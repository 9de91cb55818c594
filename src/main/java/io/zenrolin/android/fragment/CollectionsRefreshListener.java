/*
 * Links the swipe gesture to the fragment: it marks the fragment refreshing, then runs refresh,
 * which shows the spinner and fetches.
 */
package io.zenrolin.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class CollectionsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseCollectionsFragment fragment;
    CollectionsRefreshListener(BaseCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Set before refresh because showRefreshing may defer and not set the flag itself.
        fragment.refreshing = true;
        fragment.refresh();
    }
}
