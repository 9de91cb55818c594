/*
 * Puts the corner hint back at zero vertical translation once its slide set ends, undoing the
 * downward shift before the next run.
 */
package io.zenrolin.android;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class CornerTapHintEndListener extends AnimationEndAdapter {

    final CornerTapHint hint;

    CornerTapHintEndListener(CornerTapHint hint) {
        this.hint = hint;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        hint.setTranslationY(0);
    }
}
