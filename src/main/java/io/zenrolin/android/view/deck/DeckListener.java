/*
 * Callbacks that ContextDeckView sends when its expansion finishes and after it has been removed
 * from the window.
 */
package io.zenrolin.android.view.deck;

public interface DeckListener {
    public void onDeckOpened();
    public void onDeckClosed();
}
