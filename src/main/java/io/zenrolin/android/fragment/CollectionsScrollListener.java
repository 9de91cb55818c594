/*
 * Tracks the vertical scroll of the featured collections list so pull-to-refresh works only at the
 * top, and forwards each scroll delta to HomeActivity.
 */
package io.zenrolin.android.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import io.zenrolin.android.HomeActivity;

class CollectionsScrollListener extends RecyclerView.OnScrollListener {

    final FeaturedPageCollectionsFragment fragment;

    CollectionsScrollListener(FeaturedPageCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // The offset is the running sum of dy. For example, 120 down then 120 up gives 0, and
        // refresh is enabled again; any offset of 1 or more disables it.
        fragment.scrollOffset += dy;
        fragment.swipeRefresh.setEnabled(fragment.scrollOffset < 1);

        FragmentActivity activity = fragment.getActivity();

        // Any other host activity gets no bottom-navigation movement.
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).moveBottomNavigation(dy);
        }
    }

}
