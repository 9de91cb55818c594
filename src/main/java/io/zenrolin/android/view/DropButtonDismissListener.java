/*
 * On dialog dismissal, clears the button's stored drop dialog handle so the button no longer
 * refers to a closed dialog.
 */
package io.zenrolin.android.view;

import android.content.DialogInterface;

class DropButtonDismissListener implements DialogInterface.OnDismissListener {

    final DropButton button;

    DropButtonDismissListener(DropButton button) {
        this.button = button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (button.dropHandler != null) {
            button.dropHandler = null;
        }
    }
}
