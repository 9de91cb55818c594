/*
 * Passes each animated value to the owning MatrixAnimatorListener's applyTransform. The animator
 * must produce Float values, or the cast fails.
 */
package io.zenrolin.android.view.deck;

import android.animation.ValueAnimator;

class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final MatrixAnimatorListener parent;

    FractionUpdateListener(MatrixAnimatorListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        parent.applyTransform((Float) animation.getAnimatedValue());
    }
}
