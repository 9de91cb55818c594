/*
 * Closes the AppInviteDialogFragment it was built with whenever any dialog button is clicked,
 * ignoring which button it was.
 */
package io.zenrolin.android.fragment;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

    final AppInviteDialogFragment dialog;

    DismissClickListener(AppInviteDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
