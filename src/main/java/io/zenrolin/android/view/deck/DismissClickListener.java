/*
 * Click handler that dismisses the messages dialog's underlying dialog; MessagesDialog uses it for
 * the toolbar's navigation button.
 */
package io.zenrolin.android.view.deck;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

    final MessagesDialog dialog;

    DismissClickListener(MessagesDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dialog.dismiss();
    }
}
