package io.zenrolin.android.view.deck;

import android.view.View;

/**
 * Opens the context deck once it has been laid out, centred horizontally, where the expand
 * transform moves the picture.
 */
class ContextDeckLayoutChangeListener implements View.OnLayoutChangeListener {
    final ContextDeckView contextDeckView;

    ContextDeckLayoutChangeListener(ContextDeckView contextDeckView) {
        this.contextDeckView = contextDeckView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself so the deck opens only on the first layout.
        v.removeOnLayoutChangeListener(this);

        contextDeckView.showDeckAtOffset(contextDeckView.getWidth() / 2);
    }
}
