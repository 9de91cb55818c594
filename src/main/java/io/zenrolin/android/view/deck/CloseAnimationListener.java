/*
 * Ends the closing slide of ContextDeckView: unless the view has left the window, it decrements
 * the shared pendingAnimations counter and pauses the content once no animation remains.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class CloseAnimationListener extends AnimationEndAdapter {
    final ContextDeckView owner;

    CloseAnimationListener(ContextDeckView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if(!owner.attachedToWindow) {
            return;
        }

        owner.pendingAnimations--;
        // The count starts at 2 and FadeOutListener shares it, so whichever of the two animations
        // ends second triggers the pause.
        if(owner.pendingAnimations < 1) {
            owner.pauseContent();
        }
    }
}
