package io.zenrolin.android;

import android.view.View;

class SignUpSubmitClickListener implements View.OnClickListener {
  final SignUpActivity activity;

  SignUpSubmitClickListener(SignUpActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    // An invalid form does nothing. submitSignUp runs only after validation passes.
    if (activity.validateForm()) {
      activity.submitSignUp();
    }
  }
}
