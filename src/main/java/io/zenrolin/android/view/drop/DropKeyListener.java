/*
 * Maps the back key, on release only, to the same steps as the toolbar navigation button: compose
 * asks to discard, while recipients, discard and error go back to compose.
 */
package io.zenrolin.android.view.drop;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DropKeyListener implements DialogInterface.OnKeyListener {

    final DropDialog drop;

    DropKeyListener(DropDialog drop) {
        this.drop = drop;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            switch (drop.state) {
                case DropDialog.STATE_COMPOSE:
                    drop.requestDiscard();
                    return true;
                case DropDialog.STATE_RECIPIENTS:
                case DropDialog.STATE_DISCARD:
                case DropDialog.STATE_ERROR:
                    drop.setState(DropDialog.STATE_COMPOSE);
                    return true;
            }
        }
        // Other keys, key-down events and back in the loading state are not consumed, so the
        // dialog's default handling runs.
        return false;
    }
}
