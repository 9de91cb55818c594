/*
 * Shows a non-cancelable MessageProgressDialog whose text is kept in the fragment arguments under
 * "message". newInstance stores it, createDialog reads it each time the dialog is built, and
 * setMessage writes both the arguments and the live dialog, so a recreated dialog shows the latest
 * text.
 */
package io.zenrolin.android.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import io.zenrolin.android.view.MessageProgressDialog;

/**
 * Fragment to show a modal dialog with a message. The message is kept in the fragment's
 * arguments {@code bundle}.
 */
public class MessageDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(savedInstanceState);
    }


    public MessageDialogFragment() {
        super();
    }

    public static MessageDialogFragment newInstance(String message) {
        MessageDialogFragment fragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        fragment.setArguments(bundle);
        return fragment;
    }


    @NonNull
    public MessageProgressDialog createDialog(Bundle savedInstanceState) {
        MessageProgressDialog di = new MessageProgressDialog(getActivity());
        // Back and outside touches cannot close it; it must be dismissed in code.
        di.setCancelable(false);
        di.setMessage(getArguments().getString("message"));
        return di;
    }


    public void setMessage(String message) {
        MessageProgressDialog di = (MessageProgressDialog) getDialog();
        // Without a live dialog nothing changes, not even the stored argument.
        if (di != null) {
            getArguments().putString("message", message);
            di.setMessage(message);
        }
    }

}
