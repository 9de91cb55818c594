/*
 * Reverse of the fade-in: as progress rises the scaled bitmap becomes opaque and the deck bitmap
 * transparent; at the end it counts down the exit animations and pauses content when none remain.
 */
package io.zenrolin.android.view.deck;

class FadeOutTransition extends MatrixAnimatorListener {

    final PictureTransitionView deck;

    FadeOutTransition(PictureTransitionView deck, float maxScale) {
        super(deck, maxScale);
        this.deck = deck;
    }

    @Override
    protected void applyTransform(float animatedValue) {
        float valueF = Math.max(0f, Math.min(1f, animatedValue));
        int valueInt = Math.max(0, Math.min(255, (int) (valueF * 255)));
        deck.bitmapPaint.setAlpha(valueInt);
        deck.paint.setAlpha(255 - valueInt);
        super.applyTransform(valueF);
    }

    @Override
    public void onTransformEnd() {
        super.onTransformEnd();
        // A view already detached from the window skips both the count and the pause.
        if (!deck.attachedToWindow) {
            return;
        }
        deck.pendingAnimations--;
        if (deck.pendingAnimations < 1) {
            deck.pauseContent();
        }
    }
}
