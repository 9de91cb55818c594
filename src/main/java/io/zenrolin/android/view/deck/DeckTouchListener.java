/*
 * Interprets gestures on the deck view, and the behaviour depends on whether the deck is hidden.
 * While it is hidden, drags, flings and double taps pan and zoom the image through deckMatrix, the
 * scroller and a spring, and a confirmed single tap is passed to DeckView. While it is shown, a
 * single tap closes the deck and drags or flings move its vertical offset. Four of the six
 * callbacks do nothing while deckOpen is clear. tapConsumed carries state from onSingleTapUp to
 * onSingleTapConfirmed, so a tap that already closed the deck is not handled a second time.
 */
package io.zenrolin.android.view.deck;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import io.zenrolin.android.util.AnalyticsUtils;

class DeckTouchListener extends GestureDetector.SimpleOnGestureListener {

    final DeckView deckView;
    /**
     * Set by onSingleTapUp: true when that tap closed the deck, false when the top animation was
     * running or the deck was hidden; onSingleTapConfirmed acts only while it is false.
     */
    private boolean tapConsumed;

    DeckTouchListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // The gesture is claimed only when the deck is open and settled; forceFinished stops any
        // image fling still running, so the touch halts it.
        if (deckView.deckOpen && deckView.settleScroller.isFinished()) {
            deckView.scroller.forceFinished(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        if (!deckView.deckOpen) {
            return false;
        } else if (!deckView.settleScroller.isFinished()) {
            return false;
        }
        // A tap during the deck top animation, or while the deck is hidden, is left for
        // onSingleTapConfirmed, which runs only after the detector has ruled out a double tap.
        if (deckView.deckTopAnimator.isRunning() || deckView.isDeckHidden()) {
            tapConsumed = false;
        } else {
            tapConsumed = true;
            // Records the bitmap's bounds under bitmapToViewMatrix as the snapshot rect before
            // closeDeck runs.
            deckView.setMoveDeckBitmapSnapshotRect(
                    deckView.getMappedBounds(deckView.bitmapToViewMatrix));
            deckView.closeDeck();
            return true;
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (deckView.deckOpen && deckView.settleScroller.isFinished()
                && !tapConsumed && deckView.isDeckHidden()) {
            deckView.updateSnapshotRect();
            DeckView.onSingleTapWhenHidden(deckView);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (deckView.isDeckHidden()) {
            if (deckView.settleScroller.isFinished()) {
                // The distances are old position minus new position, so translating by their
                // negatives moves the image with the finger; the snapshot rect and the bounds
                // check are then updated for the new matrix.
                deckView.deckMatrix.postTranslate(-distanceX, -distanceY);
                deckView.updateSnapshotRect();
                deckView.keepBitmapInBounds();
                return true;
            }
        } else if (distanceY != 0) {
            int y = (int) (deckView.getDeckTopOffset() - distanceY);
            deckView.setDeckOffset(y, false);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!deckView.deckOpen) {
            return false;
        } else if (!deckView.settleScroller.isFinished()) {
            return false;
        }
        if (deckView.isDeckHidden()) {
            deckView.scroller.forceFinished(true);
            // Double tap toggles the zoom: below the fit scale it targets fit, otherwise the
            // bitmapToViewMatrix scale; e.g. with fit 0.5 and full 1.0, a current scale of 0.3
            // targets 0.5, and 0.5 or more targets 1.0.
            float fullScale = deckView.getMatrixScale(deckView.bitmapToViewMatrix);
            float fitScale = deckView.getFitScale();
            float deckScale = deckView.getMatrixScale(deckView.deckMatrix);
            float targetScale = deckScale < fitScale ? fitScale : fullScale;
            SpringTransform zoomListener = new DeckZoomListener(this, targetScale);
            zoomListener.setPivot(e.getX(), e.getY());
            // Each double tap creates a new spring from deckView.instance and drives it to end
            // value 1.0; the DeckZoomListener, pivoted at the tap point, receives its updates.
            com.facebook.rebound.Spring springSystem = deckView.instance.createSpring();
            springSystem.addListener(zoomListener);
            springSystem.setEndValue(1.0);
            AnalyticsUtils.trackEvent(deckView.getContext(), "context-view", "double-tap-zoom");
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (deckView.isDeckHidden()) {
            RectF drawnBounds = deckView.getMappedBounds(deckView.deckMatrix);

            // Scroll positions are the negated origin of the drawn bounds, so an image drawn at
            // left -200 starts at scroll x 200.
            int startX = Math.round(-drawnBounds.left);
            int minX, maxX, minY, maxY;
            // An axis can scroll only when the image overflows the view; e.g. 1500 wide in a 1000
            // wide view allows 0 to 500. Otherwise min and max are pinned to the start, so that
            // axis stays put.
            if (deckView.getWidth() < drawnBounds.width()) {
                minX = 0;
                maxX = Math.round(drawnBounds.width() - deckView.getWidth());
            } else {
                minX = maxX = startX;
            }

            int startY = Math.round(-drawnBounds.top);
            if (deckView.getHeight() < drawnBounds.height()) {
                minY = 0;
                maxY = Math.round(drawnBounds.height() - deckView.getHeight());
            } else {
                minY = maxY = startY;
            }

            // No fling starts when both axes already sit at their maximum; velocities are negated
            // to match the negated scroll coordinates.
            if (startX != maxX || startY != maxY) {
                deckView.lastScrollPoint.x = startX;
                deckView.lastScrollPoint.y = startY;
                deckView.scroller.fling(startX, startY, (int) -velocityX, (int) -velocityY,
                        minX, maxX, minY, maxY, 0, 0);
                deckView.invalidate();
            }
        } else {
            deckView.flingDeck(velocityY);
        }
        // Returns true on every path, including a skipped fling while hidden.
        return true;
    }
}
