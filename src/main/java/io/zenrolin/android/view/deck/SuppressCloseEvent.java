package io.zenrolin.android.view.deck;

/**
 * Asks the launcher deck to stay open through the next loss of window focus, for example while a
 * dialog opened from the deck takes the focus. Has no fields.
 */
public class SuppressCloseEvent {
}
