package io.zenrolin.android.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Flips the spinner between its growing and shrinking phase each time the sweep animation repeats.
 */
class SweepAnimatorListener extends AnimatorListenerAdapter {
    final ArcSpinnerDrawable drawable;

    SweepAnimatorListener(ArcSpinnerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        drawable.toggleDirection();
    }
}
