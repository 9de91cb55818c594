/*
 * Starts the permission activity with authorization not required. In standalone mode it also takes
 * the dialog from the error pane back to compose.
 */
package io.zenrolin.android.view.drop;

import android.view.View;

class DenyPermissionClickListener implements View.OnClickListener {

    final DropDialog drop;

    DenyPermissionClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View v) {
        drop.startGrantPermissions(false);
        if (drop.standalone) {
            drop.setState(DropDialog.STATE_COMPOSE);
        }
    }
}
