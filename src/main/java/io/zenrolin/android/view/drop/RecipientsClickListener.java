/*
 * Switches the dialog to the recipients pane when the compose view's recipients field is tapped.
 */
package io.zenrolin.android.view.drop;

import android.view.View;

class RecipientsClickListener implements View.OnClickListener {

    final DropDialog drop;

    RecipientsClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View v) {
        drop.setState(DropDialog.STATE_RECIPIENTS);
    }
}
