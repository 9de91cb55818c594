/*
 * On click, shows the password-reset dialog under a tag, so the fragment manager can find that
 * dialog later.
 */
package io.zenrolin.android;

import android.view.View;

import io.zenrolin.android.fragment.PasswordResetDialogFragment;

class SignInPasswordResetListener implements View.OnClickListener {
  final SignInActivity activity;

  SignInPasswordResetListener(SignInActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    new PasswordResetDialogFragment()
        .show(activity.getSupportFragmentManager(), "password_reset_dialog_fragment");
  }
}
