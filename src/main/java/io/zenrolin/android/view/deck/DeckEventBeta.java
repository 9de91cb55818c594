package io.zenrolin.android.view.deck;

/**
 * Has no fields, so an instance carries nothing beyond its type.
 * Delivered as a HideDeckEvent: the deck hides.
 */
public class DeckEventBeta extends HideDeckEvent {
}
