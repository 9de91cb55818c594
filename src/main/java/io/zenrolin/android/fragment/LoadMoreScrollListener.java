package io.zenrolin.android.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * Class to pre-fetch (ie. lazy load) more items when the user is likely to hit the end of list.
 * When this happens, the fragment associated with this listener may decide to fetch a new page
 * of items.
 */
class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /** The fragment which holds the recycler view. */
    final BaseProfileFeedFragment fragment;

    LoadMoreScrollListener(BaseProfileFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Skipped while a load is in flight, so scrolling cannot start overlapping requests.
        if (!fragment.loading) {

            // Only load more if a previous response said that more items are available.
            if (fragment.lastResponse == null || !fragment.lastResponse.hasMore()) {
                return;
            }

            // Last positions will be filled with the last **visible** items.
            fragment.layoutManager.findLastVisibleItemPositions(fragment.lastPositions);

            // Check whether or not the user has met our threshold to load more items.
            int lastIndex = fragment.lastPositions[fragment.lastPositions.length - 1];
            // Loads when the last visible index is within half a page of the end. With 40 items
            // and a page of 20, it triggers from index 29 (39 - 10).
            if (lastIndex >= (fragment.adapter.getItemCount() - 1) - (fragment.lastResponse.getPage() / 2)) {
                fragment.loadMore();
            }
        }
    }
}
