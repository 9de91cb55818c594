/*
 * Calls the deck view's onDeckCleared when the attached animator finishes normally; a cancelled
 * run only detaches the listener, without that call.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class DeckEndAnimatorListener extends AnimationEndAdapter {

    final DeckView deckView;

    DeckEndAnimatorListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        super.onAnimationCancel(animator);
        // Detaching here makes each instance one-shot, so a reused animator does not call back
        // into this listener again.
        animator.removeListener(this);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
        animator.removeListener(this);
        deckView.onDeckCleared();
    }
}
