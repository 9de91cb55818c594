package io.zenrolin.android.view.deck;

/**
 * Has no fields, so an instance carries nothing beyond its type.
 * Delivered as a SuppressCloseEvent: a dialog opened from the deck is about to take the focus.
 */
public class DeckEventAlpha extends SuppressCloseEvent {
}
