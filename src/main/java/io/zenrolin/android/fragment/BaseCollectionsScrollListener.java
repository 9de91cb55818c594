/*
 * Tracks the collections fragment's cumulative vertical scroll, allows pull-to-refresh only while
 * at the top, and passes each scroll delta to HomeActivity's bottom navigation.
 */
package io.zenrolin.android.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import io.zenrolin.android.HomeActivity;

class BaseCollectionsScrollListener extends RecyclerView.OnScrollListener {

    final BaseCollectionsFragment fragment;

    BaseCollectionsScrollListener(BaseCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // dy is positive when scrolling down, so a sum of 0 means the list is back at its top.
        fragment.scrollOffset += dy;
        if (fragment.config.refreshable) {
            // once scrolled away from the top,
            // disable the swipe-to-refresh interaction
            fragment.swipeRefresh.setEnabled(fragment.scrollOffset < 1);
        }
        FragmentActivity activity = fragment.getActivity();
        // Only a HomeActivity host receives the delta; any other host is ignored.
        if (activity instanceof HomeActivity)
            ((HomeActivity) activity).moveBottomNavigation(dy);
    }

}
