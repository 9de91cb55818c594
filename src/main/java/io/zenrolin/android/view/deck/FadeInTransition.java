/*
 * Used when the deck is shown: as progress goes from 0 to 1 the scaled bitmap fades out and the
 * deck bitmap fades in, with the clamped value passed on to the superclass transform. At the end
 * it either fixes the deck bitmap in place on wide screens or sizes it to cover the view, then
 * asks for the high-resolution bitmap.
 */
package io.zenrolin.android.view.deck;

class FadeInTransition extends MatrixAnimatorListener {

    final PictureTransitionView deck;
    final boolean deckVisible;

    FadeInTransition(PictureTransitionView deck, float maxScale, boolean deckVisible) {
        super(deck, maxScale);
        this.deck = deck;
        this.deckVisible = deckVisible;
    }

    @Override
    protected void applyTransform(float animatedValue) {
        float valueF = Math.max(0f, Math.min(1f, animatedValue));
        // Example: a value of 0.5 gives 127, so bitmapPaint alpha is 128 and paint alpha is 127;
        // the two alphas always sum to 255.
        int valueInt = Math.max(0, Math.min(255, (int) (valueF * 255)));
        deck.bitmapPaint.setAlpha(255 - valueInt);
        deck.paint.setAlpha(valueInt);
        super.applyTransform(valueF);
    }

    @Override
    public void onTransformEnd() {
        super.onTransformEnd();
        if (deckVisible) {
            deck.updateSnapshotRect();
            deck.setMoveDeckBitmapWithDeck(false);
        } else {
            // scale the deck bitmap to cover the view and center it
            int width = deck.getWidth();
            int height = deck.getHeight();
            float scale;
            // Cross-multiplying compares aspect ratios without division: a bitmap relatively wider
            // than the view is fitted to the view height, otherwise to its width, so the result
            // always covers the view.
            if (deck.bitmap.getWidth() * height > deck.bitmap.getHeight() * width) {
                scale = (float) height / deck.viewBounds.height();
            } else {
                scale = (float) width / deck.viewBounds.width();
            }
            int maxWidth = (int) (deck.bitmap.getWidth() * scale);
            int maxHeight = (int) (deck.bitmap.getHeight() * scale);
            // Negative offsets center the overflow, e.g. a 1200-wide bitmap in a 1000-wide view
            // gives xO = -100.
            int xO = (maxWidth - deck.getWidth()) * -1 / 2;
            int yO = (maxHeight - deck.getHeight()) * -1 / 2;
            deck.snapshotRect.set(xO, yO, xO + maxWidth, yO + maxHeight);
            deck.setMoveDeckBitmapSnapshotRect(deck.snapshotRect);
            deck.setMoveDeckBitmapWithDeck(true);
            deck.setDeckTopOffset(deck.getDeckTopOffset());
        }
        deck.loadHighResolutionBitmap(false);
    }
}
