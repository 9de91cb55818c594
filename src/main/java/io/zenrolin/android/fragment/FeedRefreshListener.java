/*
 * Swipe-to-refresh handler for a BaseFeedFragment: it marks the spinner as showing, reloads the
 * feed and records an analytics event.
 */
package io.zenrolin.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import io.zenrolin.android.util.AnalyticsUtils;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BaseFeedFragment fragment;

    FeedRefreshListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Clearing the last response stops FeedScrollListener from paging until the reload
        // supplies a new one.
        fragment.lastResponse = null;
        fragment.swipeRefreshShowing = true;
        fragment.refresh();
        AnalyticsUtils.trackEvent(fragment.getActivity(), fragment.strings.analyticsCategory,
                "swipe-down-to-refresh");
    }

}
