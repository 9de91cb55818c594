/*
 * Clears the top-edge hint's vertical translation once its animation set ends, so each run begins
 * from the resting position.
 */
package io.zenrolin.android;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class TopEdgeHintEndListener extends AnimationEndAdapter {

    final TopEdgeTapHint hint;

    TopEdgeHintEndListener(TopEdgeTapHint hint) {
        this.hint = hint;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hint.setTranslationY(0);
    }
}
