package io.zenrolin.android.fragment;

import android.view.View;

/**
 * Once the toolbar has its height, moves it fully up, which gives it the solid, titled look
 * (see CollectionFragment.translateToolbar). Used when a restored feed shows no header row.
 * Runs once.
 */
class ToolbarLayoutListener implements View.OnLayoutChangeListener {

    final FeedLayoutListener feedLayoutListener;

    ToolbarLayoutListener(FeedLayoutListener feedLayoutListener) {
        this.feedLayoutListener = feedLayoutListener;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.removeOnLayoutChangeListener(this);
        feedLayoutListener.fragment.translateToolbar(-v.getHeight());
    }
}
