/*
 * Closes the sign-up screen on any click by finishing its activity.
 */
package io.zenrolin.android;

import android.view.View;

class SignUpCloseClickListener implements View.OnClickListener {
  final SignUpActivity activity;

  SignUpCloseClickListener(SignUpActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.finish();
  }
}
