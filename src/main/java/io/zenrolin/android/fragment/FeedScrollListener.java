/*
 * Scroll listener for a BaseFeedFragment's list: it moves the home screen's bottom navigation by
 * the scroll delta and loads the next page near the end of the list.
 */
package io.zenrolin.android.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import io.zenrolin.android.HomeActivity;

class FeedScrollListener extends RecyclerView.OnScrollListener {

    final BaseFeedFragment fragment;

    FeedScrollListener(BaseFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        FragmentActivity activity = fragment.getActivity();
        // Only HomeActivity has a bottom navigation to move; other hosts skip this.
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).moveBottomNavigation(dy);
        }

        // load the next page once the last visible item is close to the end of the list
        if (!fragment.loading && fragment.lastResponse != null && fragment.lastResponse.hasMore()) {
            fragment.layoutManager.findLastVisibleItemPositions(fragment.lastPositions);
            // Only the last of the per-span positions is compared. With 20 items on page 4 the
            // threshold is 20 - 1 - 4/2 = 17, so a last position of 17 or more calls loadMore; on
            // page 1 the integer margin is 0.
            if (fragment.lastPositions[fragment.lastPositions.length - 1] >= fragment.adapter
                    .getItemCount() - 1 - fragment.lastResponse.getPage() / 2) {
                fragment.loadMore();
            }
        }
    }

}
