package io.zenrolin.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Moves the collection's toolbar with the feed and asks for the next page near the end.
 * While the header row is on screen, its bottom edge pushes the toolbar up; once the header is
 * gone, the (then solid) toolbar hides when scrolling down the feed and comes back when scrolling
 * up.
 */
class ScrollListener extends RecyclerView.OnScrollListener {

    final CollectionFragment fragment;

    ScrollListener(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        View header = fragment.feedAdapter.getHeaderCount() > 0
                ? fragment.layoutManager.findViewByPosition(0) : null;
        if (header != null) {
            fragment.headerPushesToolbar = true;
            int toolbarHeight = fragment.toolbar.getHeight();
            int translationY = header.getBottom() - toolbarHeight;
            // Until it is pushed fully away, the toolbar sits over the header on the scrim.
            if (translationY > -toolbarHeight) {
                fragment.toolbar.setBackground(fragment.scrimBackground);
                fragment.setToolbarAlpha(0x00);
                fragment.clearTitle();
            }
            fragment.translateToolbar(translationY);
        } else {
            fragment.headerPushesToolbar = false;
            fragment.translateToolbar(fragment.toolbar.getTranslationY() - dy);
        }

        // The next page starts at the last response's cursor once the last visible item is
        // within half a page of the end.
        if (!fragment.isLoading && fragment.lastFeedResponse != null
                && fragment.lastFeedResponse.next_page != null) {
            int[] lastPositions = new int[fragment.layoutManager.getSpanCount()];
            fragment.layoutManager.findLastVisibleItemPositions(lastPositions);
            int lastPosition = RecyclerView.NO_POSITION;
            for (int i = 0; i < lastPositions.length; i++) {
                lastPosition = Math.max(lastPosition, lastPositions[i]);
            }
            if (lastPosition >= fragment.feedAdapter.getItemCount() - 1
                    - fragment.lastFeedResponse.limit / 2) {
                fragment.loadFeed(fragment.lastFeedResponse.next_page);
            }
        }
    }
}
