package io.zenrolin.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import io.zenrolin.android.R;

/**
 * Shown when an email sign-in fails because the account's address is not confirmed yet. It
 * offers to send the confirmation mail again through the host activity
 * (ResendConfirmationListener). The email is kept in the arguments.
 */
public class EmailConflictDialogFragment extends DialogFragment {

    public static EmailConflictDialogFragment newInstance(String email) {
        EmailConflictDialogFragment fragment = new EmailConflictDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.err_auth_sign_in)
                .setMessage(R.string.err_auth_sign_in_resend_confirmation)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.sign_in_sign_up_resend_confirmation,
                        new ResendClickListener(this))
                .create();
    }
}
