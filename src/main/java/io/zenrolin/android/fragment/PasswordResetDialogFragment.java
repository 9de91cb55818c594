/*
 * Asks for an email address in an alert dialog. onCreateDialog builds the dialog with a send
 * button that has no listener of its own. In onStart, once the dialog is showing, that button gets
 * a view click listener that validates the field. On success the listener hides the keyboard and
 * passes the address to the host activity, which must implement PasswordResetListener.
 */
package io.zenrolin.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;

public class PasswordResetDialogFragment extends DialogFragment {

    /**
     * Read by the click listener and by the validation and keyboard methods.
     */
    EditText emailEdit;
    private View.OnClickListener clickListener = new PasswordResetClickListener(this);

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.password_reset, null, false);
        emailEdit = (EditText) content.findViewById(R.id.email_edit);

        // A null send listener still creates the button so onStart can replace its click handling.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.password_reset_title)
                .setView(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.send, null)
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // show the keyboard when the dialog opens
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();

        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // A view click listener on the button replaces the dialog's own handler, which would
            // dismiss it on any click, so an invalid address keeps the dialog open. super.onStart
            // shows the dialog; before that getButton has no button to return.
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(clickListener);
        }
    }

    /**
     * An empty field gets the required-field error, text failing the platform email pattern gets
     * the format error, and only a match clears the error and returns true.
     */
    final boolean validateEmail() {
        boolean valid = false;
        String email = emailEdit.getEditableText().toString();
        if (TextUtils.isEmpty(email)) {
            emailEdit.setError(getString(R.string.edit_error_required, getString(R.string.edit_hint_email)));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailEdit.setError(getString(R.string.edit_error_email_format));
        } else {
            emailEdit.setError(null);
            valid = true;
        }
        return valid;
    }

    /**
     * Clears focus before hiding the keyboard so the field does not reopen it.
     */
    final void dismissKeyboard() {
        emailEdit.clearFocus();
        DisplayUtils.hideKeyboard(getActivity(), emailEdit);
    }
}
