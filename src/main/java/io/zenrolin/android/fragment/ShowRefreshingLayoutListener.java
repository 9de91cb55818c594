package io.zenrolin.android.fragment;

import android.view.View;

/**
 * Shows the refresh spinner once the swipe-refresh layout has been laid out, for
 * BaseCollectionsFragment.showRefreshing. Runs once.
 */
class ShowRefreshingLayoutListener implements View.OnLayoutChangeListener {

    final BaseCollectionsFragment fragment;

    ShowRefreshingLayoutListener(BaseCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        fragment.swipeRefresh.setRefreshing(true);
        fragment.refreshing = true;
    }
}
