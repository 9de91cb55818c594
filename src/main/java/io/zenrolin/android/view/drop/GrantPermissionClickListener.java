/*
 * Error-pane action for an invalid Facebook connection: it restarts the permission activity with
 * authorization required and, in standalone mode, returns the dialog to compose.
 */
package io.zenrolin.android.view.drop;

import android.view.View;

class GrantPermissionClickListener implements View.OnClickListener {

    final DropDialog drop;

    GrantPermissionClickListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public void onClick(View v) {
        drop.startGrantPermissions(true);
        if (drop.standalone) {
            drop.setState(DropDialog.STATE_COMPOSE);
        }
    }
}
