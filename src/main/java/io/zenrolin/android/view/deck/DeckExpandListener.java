/*
 * Finishes the opening expansion of ContextDeckView. When the matrix transform ends, it either
 * snapshots the current rect (tablet or landscape) or computes a cover-sized, centred snapshot
 * rect that moves with the deck, then reports onDeckOpened.
 */
package io.zenrolin.android.view.deck;

class DeckExpandListener extends MatrixAnimatorListener {
    final ContextDeckView owner;
    final boolean animatesDeck;

    DeckExpandListener(ContextDeckView view, float scale, boolean animatesDeck) {
        super(view, scale);
        owner = view;
        this.animatesDeck = animatesDeck;
    }

    @Override
    public void onTransformEnd() {
        super.onTransformEnd();

        if(animatesDeck) {
            owner.updateSnapshotRect();
            owner.setMoveDeckBitmapWithDeck(false);
        } else {
            int viewWidth = owner.getWidth();
            int viewHeight = owner.getHeight();
            float scale;

            // Compares the bitmap's aspect ratio with the view's by cross-multiplying;
            // setupToolbar gave viewBounds the bitmap's size. For a 1080x1920 view and a 540x300
            // bitmap, 1,036,800 > 324,000, so scale = 1920/300 = 6.4, which gives 3456x1920.
            if (owner.bitmap.getWidth() * viewHeight > owner.bitmap.getHeight() * viewWidth) {
                scale = (float) viewHeight / owner.viewBounds.height();
            } else {
                scale = (float) viewWidth / owner.viewBounds.width();
            }

            int scaledWidth = (int) (scale * owner.bitmap.getWidth());
            int scaledHeight = (int) (scale * owner.bitmap.getHeight());
            // Negating half the overflow centres the scaled picture: (3456-1080)*-1/2 = -1188 for
            // left, and 0 for top.
            int offsetLeft = (scaledWidth - owner.getWidth()) * -1 / 2;
            int offsetTop = (scaledHeight - owner.getHeight()) * -1 / 2;

            owner.snapshotRect.set(offsetLeft, offsetTop, offsetLeft + scaledWidth, offsetTop + scaledHeight);
            owner.setMoveDeckBitmapSnapshotRect(owner.snapshotRect);
            owner.setMoveDeckBitmapWithDeck(true);
            owner.setDeckTopOffset(owner.getDeckTopOffset());
        }

        if(owner.deckListener != null) {
            owner.deckListener.onDeckOpened();
        }
    }
}
