package io.zenrolin.android.view.deck;

import android.view.View;

/**
 * Turns on title wrapping once the title has a width, and applies a title that was set before.
 */
class TitleLayoutChangeListener implements View.OnLayoutChangeListener {
    final DeckContentTitleView titleView;

    TitleLayoutChangeListener(DeckContentTitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Wrapping needs the title's width, so a layout without one is skipped.
        if (right - left <= 0) {
            return;
        }

        v.removeOnLayoutChangeListener(this);

        titleView.titleWrapping = true;

        if (titleView.pendingTitle != null) {
            CharSequence pendingTitle = titleView.pendingTitle;
            titleView.pendingTitle = null;
            titleView.setTitleText(pendingTitle);
        }
    }
}
