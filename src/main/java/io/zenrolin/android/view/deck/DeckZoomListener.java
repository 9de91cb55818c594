/*
 * A SpringTransform for the deck view of the given DeckTouchListener that, after the base end
 * handling, also refreshes the deck view's snapshot rect.
 */
package io.zenrolin.android.view.deck;

class DeckZoomListener extends SpringTransform {

    final DeckTouchListener gestureListener;

    DeckZoomListener(DeckTouchListener gestureListener, float targetScale) {
        super(gestureListener.deckView, targetScale);
        this.gestureListener = gestureListener;
    }

    @Override
    public void onTransformEnd() {
        super.onTransformEnd();
        gestureListener.deckView.updateSnapshotRect();
    }
}
