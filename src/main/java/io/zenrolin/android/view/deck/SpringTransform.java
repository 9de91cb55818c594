/*
 * Drives a DeckTransform from a Rebound spring. Each update passes the spring's current value to
 * applyTransform as the fraction, without clamping it to 0–1. When the spring comes to rest, it is
 * destroyed and then onTransformEnd runs.
 */
package io.zenrolin.android.view.deck;

public class SpringTransform extends DeckTransform implements com.facebook.rebound.SpringListener {
    final DeckView deckView6;

    public SpringTransform(DeckView deckView, float targetScale) {
        super(deckView, targetScale);

        deckView6 = deckView;
    }

    @Override
    public final void onSpringUpdate(com.facebook.rebound.Spring spring) {
        applyTransform((float) spring.getCurrentValue());
    }

    @Override
    public final void onSpringAtRest(com.facebook.rebound.Spring spring) {
        // The spring is destroyed before the end hook runs, so the hook cannot receive further
        // updates from it.
        spring.destroy();
        onTransformEnd();
    }

    @Override
    public final void onSpringActivate(com.facebook.rebound.Spring spring) {

    }

    @Override
    public final void onSpringEndStateChange(com.facebook.rebound.Spring spring) {

    }
}
