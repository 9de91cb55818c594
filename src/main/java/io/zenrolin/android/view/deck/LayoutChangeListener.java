package io.zenrolin.android.view.deck;

import android.view.View;

/**
 * Opens the picture transition deck once it has been laid out, centred horizontally, where the
 * zoom-in moves the picture.
 */
class LayoutChangeListener implements View.OnLayoutChangeListener {
    final PictureTransitionView transitionView;

    LayoutChangeListener(PictureTransitionView transitionView) {
        this.transitionView = transitionView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removes itself so the deck opens only on the first layout.
        v.removeOnLayoutChangeListener(this);

        transitionView.showDeckAtOffset(transitionView.getWidth() / 2);
    }
}
