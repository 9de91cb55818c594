/*
 * Pinch-zoom handler for DeckView. While the deck is open, settled and hidden, it scales
 * deckMatrix about the fingers' focus point and pans as the focus moves. On release it springs the
 * scale back into range.
 */
package io.zenrolin.android.view.deck;

import android.graphics.RectF;
import android.view.ScaleGestureDetector;

class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final DeckView owner;
    private float lastFocusX;
    private float lastFocusY;

    ScaleGestureListener(DeckView view) {
        owner = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // All three callbacks run this same three-part guard; returning false here makes the
        // detector ignore the gesture.
        if(owner.deckOpen && owner.settleScroller.isFinished() && owner.isDeckHidden()) {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if(owner.deckOpen && owner.settleScroller.isFinished() && owner.isDeckHidden()) {
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            // perform the scale so that the bitmap's center tracks the finger position
            owner.deckMatrix.postTranslate(-focusX, -focusY);
            owner.deckMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor());

            // record last focus position so it can be used in onScaleEnd()
            float deltaX = focusX - lastFocusX;
            float deltaY = focusY - lastFocusY;
            // Moves the focus back and adds how far it shifted since the last event, so dragging
            // also pans. With focus (100,200) moving to (110,205) and factor 1.1: translate by
            // (-110,-205), scale, then translate by (120,210), which scales about (110,205) and
            // pans by (10,5).
            owner.deckMatrix.postTranslate(deltaX + focusX, deltaY + focusY);
            lastFocusX = focusX;
            lastFocusY = focusY;

            owner.invalidate();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if(owner.deckOpen && owner.settleScroller.isFinished() && owner.isDeckHidden()) {
            // The allowed range runs from the bitmap-to-view matrix's scale up to 1.5 times the
            // fit scale; a scale inside it leaves the matrix as it is.
            final float minScale = owner.getMatrixScale(owner.bitmapToViewMatrix);
            final float maxScale = 1.5f * owner.getFitScale();
            float scale = owner.getMatrixScale(owner.deckMatrix);
            SpringTransform transform = null;

            if (scale < minScale) {
                final RectF deckBounds = owner.getMappedBounds(owner.deckMatrix);
                final RectF bitmapBounds = owner.getMappedBounds(owner.bitmapToViewMatrix);
                // Below the minimum, the spring restores the minimum scale and slides the
                // picture's centre back to the bitmap's horizontal centre.
                transform = new SpringTransform(owner, minScale);
                transform.setHorizontalTranslation(deckBounds.centerX(), bitmapBounds.centerX());
            } else if (scale > maxScale) {
                // Above the maximum, the spring shrinks the picture about the last focus point.
                transform = new SpringTransform(owner, maxScale);
                transform.setPivot(lastFocusX, lastFocusY);
            }

            if (transform != null) {
                com.facebook.rebound.Spring spring = owner.instance.createSpring();
                spring.addListener(transform);
                // Setting the end value starts the spring, and the transform receives its updates.
                spring.setEndValue(1.0);
            }
        }
    }
}
