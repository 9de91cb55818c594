/*
 * Cancels a discard: the keep button returns the dialog to the compose pane and leaves the draft
 * untouched.
 */
package io.zenrolin.android.view.drop;

import android.view.View;

class KeepClickListener implements View.OnClickListener {

    final DropDialog drop;

    KeepClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View view) {
        drop.setState(DropDialog.STATE_COMPOSE);
    }
}
