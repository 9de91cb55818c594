/*
 * Slides the ContextDeckView picture vertically during close by moving the matrix translation
 * toward a target interpolated between startY and endY.
 */
package io.zenrolin.android.view.deck;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

class TranslateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ContextDeckView owner;
    final int startY;
    final int endY;

    TranslateUpdateListener(ContextDeckView owner, int startY, int endY) {
        this.owner = owner;
        this.startY = startY;
        this.endY = endY;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float fraction = (float) animation.getAnimatedValue();
        // Subtracts the current Y translation so postTranslate lands exactly on the target: startY
        // 100, endY 1100 and fraction 0.5 give 600, so a matrix at 550 moves by 50.
        float yPosition = startY + fraction * (endY - startY) - owner.getMatrixValue(owner.deckMatrix, Matrix.MTRANS_Y);
        owner.deckMatrix.postTranslate(0f, yPosition);
        owner.invalidate();
    }
}
