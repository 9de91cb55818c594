/*
 * On each animation frame, copies the animator's value into the deck view's paint alpha and
 * invalidates the view so the next draw uses it.
 */
package io.zenrolin.android.view.deck;

import android.animation.ValueAnimator;

class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DeckView deckView;

    AlphaUpdateListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as those from ofInt, or this cast fails.
        deckView.paint.setAlpha((Integer) animation.getAnimatedValue());
        deckView.invalidate();
    }
}
