/*
 * Resets the bottom-edge hint's vertical translation to zero when its animation set ends, so the
 * next run starts from the resting position.
 */
package io.zenrolin.android;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class BottomEdgeHintEndListener extends AnimationEndAdapter {

    final BottomEdgeTapHint hint;

    BottomEdgeHintEndListener(BottomEdgeTapHint hint) {
        this.hint = hint;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hint.setTranslationY(0);
    }
}
