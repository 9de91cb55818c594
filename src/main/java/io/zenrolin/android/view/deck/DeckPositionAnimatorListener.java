/*
 * When the attached animation completes normally, sets the deck offset to the targetOffset
 * captured at construction by calling setDeckOffset with false; cancellation only detaches the
 * listener and leaves the offset where the animation stopped.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class DeckPositionAnimatorListener extends AnimationEndAdapter {

    final DeckView deckView;
    final int targetOffset;

    DeckPositionAnimatorListener(DeckView deckView, int targetOffset) {
        this.deckView = deckView;
        this.targetOffset = targetOffset;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        animation.removeListener(this);
        // Setting the exact target at the end makes the final offset equal targetOffset, whatever
        // value the last animated frame produced.
        deckView.setDeckOffset(targetOffset, false);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        animation.removeListener(this);
    }
}
