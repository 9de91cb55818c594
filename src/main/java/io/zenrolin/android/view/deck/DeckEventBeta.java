package io.zenrolin.android.view.deck;

/**
 * Has no fields, so an instance carries nothing beyond its type.
 */
public class DeckEventBeta {
}
