package io.zenrolin.android.fragment;

import android.content.DialogInterface;

/**
 * Host activities of EmailConflictDialogFragment implement this to send the confirmation mail
 * again.
 */
public interface ResendConfirmationListener {

    /**
     * @param dialog the dialog the request came from, to be dismissed
     * @param email  the address whose confirmation mail is sent again
     */
    void resendEmail(DialogInterface dialog, String email);
}
