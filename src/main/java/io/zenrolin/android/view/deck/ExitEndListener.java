/*
 * Runs when the background fade-out ends, the third of the three exit animations counted by
 * pendingAnimations; it counts one down and pauses content once none remain, unless the view has
 * left the window.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class ExitEndListener extends AnimationEndAdapter {

    final PictureTransitionView deck;

    ExitEndListener(PictureTransitionView deck) {
        this.deck = deck;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!deck.attachedToWindow) {
            return;
        }
        deck.pendingAnimations--;
        if (deck.pendingAnimations < 1) {
            deck.pauseContent();
        }
    }
}
