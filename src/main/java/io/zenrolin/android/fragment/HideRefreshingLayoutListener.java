package io.zenrolin.android.fragment;

import android.view.View;

/**
 * Hides the refresh spinner once the swipe-refresh layout has been laid out, for
 * BaseCollectionsFragment.hideRefreshing. Runs once.
 */
class HideRefreshingLayoutListener implements View.OnLayoutChangeListener {

    final BaseCollectionsFragment fragment;

    HideRefreshingLayoutListener(BaseCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        fragment.swipeRefresh.setRefreshing(false);
        fragment.refreshing = false;
    }
}
