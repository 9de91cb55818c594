package io.zenrolin.android.view.deck;

/**
 * Lets a spring drive the same transform as the animator path, with the spring's value converted
 * to float and used as the fraction.
 */
public class SpringTransform extends DeckTransform implements com.facebook.a.l {
    final DeckView deckView6;

    public SpringTransform(DeckView deckView, float targetScale) {
        super(deckView, targetScale);

        deckView6 = deckView;
    }

    @Override
    public final void a(com.facebook.a.h spring) {
        applyTransform((float) spring.c());
    }

    @Override
    public final void b(com.facebook.a.h spring) {
        spring.a();
        onTransformEnd();
    }

    @Override
    public final void c(com.facebook.a.h spring) {

    }

    @Override
    public final void d(com.facebook.a.h spring) {

    }
}
