/*
 * Runs a DeckTransform from a ValueAnimator. On start it adds an update listener that passes each
 * animated Float to applyTransform, and on end or cancel it removes that listener. Only a normal
 * end calls onTransformEnd, so a cancelled animation skips it. The callbacks are final, and
 * subclasses change behaviour only by overriding onTransformEnd.
 */
package io.zenrolin.android.view.deck;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;

public class MatrixAnimatorListener extends DeckTransform implements Animator.AnimatorListener {
    /**
     * A single instance is kept so that the same object can be removed from the animator later.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener =
            new FractionUpdateListener(this);

    public MatrixAnimatorListener(DeckView deckView, float targetScale) {
        super(deckView, targetScale);
    }

    public MatrixAnimatorListener(DeckView deckView, Matrix matrix, RectF startRect,
                                  float targetScale) {

        super(deckView, matrix, startRect, targetScale);
    }

    /**
     * This listener must be attached to a ValueAnimator, or the cast fails.
     */
    @Override
    public final void onAnimationStart(Animator animation) {
        ((ValueAnimator) animation).addUpdateListener(updateListener);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        ((ValueAnimator) animation).removeUpdateListener(updateListener);
        onTransformEnd();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        ((ValueAnimator) animation).removeUpdateListener(updateListener);
    }
}
