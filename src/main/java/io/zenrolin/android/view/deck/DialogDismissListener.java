/*
 * Forwards every dismissal of the dialog, whatever caused it, to the deck view's
 * dismissReportDialog.
 */
package io.zenrolin.android.view.deck;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final DeckView deckView;

    DialogDismissListener(DeckView deckView) {
        this.deckView = deckView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        deckView.dismissReportDialog();
    }
}
