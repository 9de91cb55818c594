/*
 * Pull-to-refresh handler that restarts loading from the profile, which then requests the first
 * feed page.
 */
package io.zenrolin.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import io.zenrolin.android.util.AnalyticsUtils;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final CollectionFragment fragment;

    RefreshListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Cleared so the coming feed response replaces the grid instead of being appended to it.
        fragment.lastFeedResponse = null;
        fragment.loadProfile();
        AnalyticsUtils.trackEvent(fragment.getActivity(), "collection-profile",
            "swipe-down-to-refresh");
    }
}
