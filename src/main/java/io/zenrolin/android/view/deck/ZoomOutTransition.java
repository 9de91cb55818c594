/*
 * Listens to the scaled bitmap's return to its initial bounds; at the end it counts down the
 * view's pending exit animations and, if the view is still attached and none remain, pauses
 * content.
 */
package io.zenrolin.android.view.deck;

import android.graphics.Matrix;
import android.graphics.RectF;

class ZoomOutTransition extends MatrixAnimatorListener {

    final PictureTransitionView deck;

    ZoomOutTransition(PictureTransitionView deck, Matrix matrix, RectF startRect, float maxBitmapScale) {
        super(deck, matrix, startRect, maxBitmapScale);
        this.deck = deck;
    }

    @Override
    public void onTransformEnd() {
        super.onTransformEnd();
        if (!deck.attachedToWindow) {
            return;
        }
        deck.pendingAnimations--;
        if (deck.pendingAnimations < 1) {
            deck.pauseContent();
        }
    }
}
