/*
 * Calls the deck view's dismissReportDialog for any button click. The report listeners extend this
 * class and call it first.
 */
package io.zenrolin.android.view.deck;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final DeckView deckView;

    DismissDialogClickListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        deckView.dismissReportDialog();
    }
}
