/*
 * Asks for confirmation when the logout preference is clicked. Only the dialog's positive button
 * reaches LogoutConfirmListener, which calls logout on the settings activity; cancel has no
 * listener.
 */
package io.zenrolin.android;

import android.content.DialogInterface;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;

import io.zenrolin.android.view.DialogClickWrapper;

class LogoutClickListener implements Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    LogoutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Confirm logout.
        DialogInterface.OnClickListener onConfirmListener = new LogoutConfirmListener(this);
        // The confirm listener is wrapped in DialogClickWrapper, and attachTo is called on the
        // built dialog before it is shown.
        DialogClickWrapper onClickListener = DialogClickWrapper.wrap(onConfirmListener);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.preferences_general_logout_title_guest)
                .setMessage(activity.getString(R.string.preferences_general_logout_summary_guest_confirm_message))
                .setPositiveButton(R.string.confirm, onClickListener)
                .setNegativeButton(R.string.cancel, null)
                .create();

        onClickListener.attachTo(dialog);

        dialog.show();
        // Returning true marks the click as handled.
        return true;
    }

}
