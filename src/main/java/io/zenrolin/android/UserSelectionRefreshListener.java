/*
 * Handles pull-to-refresh on the suggestion list: marks the spinner as showing so it is saved
 * across recreation, then starts a network load of suggestions.
 */
package io.zenrolin.android;

import android.support.v4.widget.SwipeRefreshLayout;

class UserSelectionRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final UserSelectionFragment fragment;

    UserSelectionRefreshListener(UserSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // set flag
        fragment.swipeProgressShowing = true;
        // start loading content
        fragment.loadFromNetwork();
    }
}
