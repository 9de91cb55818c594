/*
 * Ends the closing backdrop fade. While the view is still attached, it counts down
 * pendingAnimations together with CloseAnimationListener, and whichever of the two ends last calls
 * pauseContent.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class FadeOutListener extends AnimationEndAdapter {
    final ContextDeckView owner;

    FadeOutListener(ContextDeckView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if(!owner.attachedToWindow) {
            return;
        }

        owner.pendingAnimations--;
        if(owner.pendingAnimations < 1) {
            owner.pauseContent();
        }
    }
}
