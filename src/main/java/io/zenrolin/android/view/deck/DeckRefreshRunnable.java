/*
 * Runnable that calls dismiss() on the given deck content when it runs.
 */
package io.zenrolin.android.view.deck;

class DeckRefreshRunnable implements Runnable {
    final AbstractDeckContent owner;

    DeckRefreshRunnable(AbstractDeckContent view) {
        owner = view;
    }

    @Override
    public void run() {
        owner.dismiss();
    }
}
