/*
 * Raises the deck view's needsTopOffsetUpdate flag while the animator it is attached to runs, and
 * lowers it when that animator ends or is cancelled.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class DeckBusyAnimatorListener extends AnimationEndAdapter {

    final DeckView deckView;

    DeckBusyAnimatorListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        deckView.needsTopOffsetUpdate = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Removing itself makes the listener fire for one run only, so it has to be added again
        // before each animation.
        animation.removeListener(this);
        deckView.needsTopOffsetUpdate = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animation.removeListener(this);
        deckView.needsTopOffsetUpdate = false;
    }
}
