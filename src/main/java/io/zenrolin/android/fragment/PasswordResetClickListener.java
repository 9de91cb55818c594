/*
 * Send-button handler for the password reset dialog. After validation succeeds it hides the
 * keyboard and gives the typed address to the host activity.
 */
package io.zenrolin.android.fragment;

import android.view.View;

class PasswordResetClickListener implements View.OnClickListener {

    final PasswordResetDialogFragment fragment;

    PasswordResetClickListener(PasswordResetDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // On failure validateEmail has already put an error on the field, and nothing else
        // happens.
        if (fragment.validateEmail()) {
            fragment.dismissKeyboard();
            ((PasswordResetListener) fragment.getActivity())
                    .onPasswordSubmitted(fragment.emailEdit.getEditableText().toString());
        }
    }
}
