package io.zenrolin.android.view.deck;

/**
 * Asks the launcher deck to hide itself. Has no fields.
 */
public class HideDeckEvent {
}
