package io.zenrolin.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import io.zenrolin.android.R;
import io.zenrolin.android.view.DialogClickWrapper;

/**
 * Dialog with a cancel button and an update button.
 */
public class OutdatedAppVersionDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The update handler is wrapped, and the wrapper is given the dialog that create()
        // returns, so attachTo can only run after create(). Cancel has no listener, so it only
        // closes the dialog.
        DialogClickWrapper wrapper = DialogClickWrapper.wrap(new OutdatedAppVersionClickListener(this));
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.outdated_app_version_dialog_title)
                .setMessage(R.string.outdated_app_version_dialog_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.outdated_app_version_dialog_update, wrapper);

        AlertDialog dialog = builder.create();
        wrapper.attachTo(dialog);
        return dialog;
    }
}
