package io.zenrolin.android;

import android.view.View;

/**
 * Shows the refresh spinner once the swipe refresh layout has been laid out, for the deferred path
 * of UserSelectionFragment.showRefreshing.
 */
class SwipeRefreshLayoutChangeListener implements View.OnLayoutChangeListener {

    final UserSelectionFragment fragment;

    SwipeRefreshLayoutChangeListener(UserSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs once.
        v.removeOnLayoutChangeListener(this);
        fragment.swipeRefresh.setRefreshing(true);
        fragment.swipeProgressShowing = true;
    }
}
