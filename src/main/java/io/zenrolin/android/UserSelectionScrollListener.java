/*
 * Keeps a running total of how far the suggestion list has scrolled and allows pull-to-refresh
 * only while the list is at the top.
 */
package io.zenrolin.android;

import android.support.v7.widget.RecyclerView;

class UserSelectionScrollListener extends RecyclerView.OnScrollListener {

    final UserSelectionFragment fragment;

    UserSelectionScrollListener(UserSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Example: scrolling down 40 px and then up 40 px brings the offset back to 0 and allows
        // refresh again; any positive offset turns refresh off.
        super.onScrolled(recyclerView, dx, dy);

        // update total scroll offset
        fragment.scrollOffset += dy;

        // check for scrolled to top
        fragment.swipeRefresh.setEnabled(fragment.scrollOffset < 1);
    }
}
