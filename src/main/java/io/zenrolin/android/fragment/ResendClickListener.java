package io.zenrolin.android.fragment;

import android.content.DialogInterface;

/**
 * Hands the resend button of EmailConflictDialogFragment to the host activity, if it is a
 * ResendConfirmationListener.
 */
class ResendClickListener implements DialogInterface.OnClickListener {

    final EmailConflictDialogFragment fragment;

    ResendClickListener(EmailConflictDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() instanceof ResendConfirmationListener) {
            ((ResendConfirmationListener) fragment.getActivity())
                    .resendEmail(dialog, fragment.getArguments().getString("email"));
        }
    }
}
