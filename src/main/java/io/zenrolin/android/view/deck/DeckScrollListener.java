/*
 * Passes vertical drags and flings to the deck view while its deckOpen flag is set; while it is
 * clear, every callback returns false and the gesture goes unhandled.
 */
package io.zenrolin.android.view.deck;

import android.view.GestureDetector;
import android.view.MotionEvent;

class DeckScrollListener extends GestureDetector.SimpleOnGestureListener {

    final DeckView deckView;

    DeckScrollListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!deckView.deckOpen) {
            return false;
        }
        // Stopping the settle scroller on touch-down lets a new drag take over from any settle
        // motion still running.
        deckView.settleScroller.forceFinished(true);
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!deckView.deckOpen) {
            return false;
        }
        // distanceY is the movement since the last event and is positive when the finger moves up,
        // so subtracting it makes the deck follow the finger; e.g. offset 300 with distanceY 12
        // gives 288.
        int y = (int) (deckView.getDeckTopOffset() - distanceY);
        deckView.setDeckOffset(y, false);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!deckView.deckOpen) {
            return false;
        }
        deckView.flingDeck(velocityY);
        return true;
    }
}
