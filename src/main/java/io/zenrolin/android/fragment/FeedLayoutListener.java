/*
 * Runs once after the feed grid lays out restored items and picks the toolbar look for that scroll
 * position. It takes the smallest first-visible position across all spans; inside the header rows
 * the toolbar goes transparent with no title, otherwise a ToolbarLayoutListener is added to the
 * toolbar.
 */
package io.zenrolin.android.fragment;

import android.view.View;

class FeedLayoutListener implements View.OnLayoutChangeListener {

    final CollectionFragment fragment;

    FeedLayoutListener(CollectionFragment fragment)  {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so that later layouts leave the toolbar alone.
        v.removeOnLayoutChangeListener(this);
        int[] firstVisiblePositions = new int[fragment.layoutManager.getSpanCount()];
        fragment.layoutManager.findFirstVisibleItemPositions(firstVisiblePositions);

        int firstVisiblePosition = Integer.MAX_VALUE;
        for (int i = 0; i < firstVisiblePositions.length; ++i) {
            if (firstVisiblePositions[i] < firstVisiblePosition) {
                firstVisiblePosition = firstVisiblePositions[i];
            }
        }

        if (firstVisiblePosition != Integer.MAX_VALUE) {
            // Spans at 3 and 1, for example, give 1; with one header row, 1 is not below 1, so the
            // toolbar listener is used.
            if (firstVisiblePosition < fragment.feedAdapter.getHeaderCount()) {
                fragment.toolbar.setBackground(fragment.scrimBackground);
                fragment.setToolbarAlpha(0x00);
                fragment.clearTitle();
            } else {
                fragment.toolbar.addOnLayoutChangeListener(new ToolbarLayoutListener(this));
            }
        }
    }
}
