/*
 * Finishes the host activity when a button of the sign-up success dialog is clicked. The activity
 * is read through the fragment at click time.
 */
package io.zenrolin.android;

import android.content.DialogInterface;

class SignUpSuccessDialogListener implements DialogInterface.OnClickListener {
  final SignUpSuccessDialogFragment fragment;

  SignUpSuccessDialogListener(SignUpSuccessDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    fragment.getActivity().finish();
  }
}
