package io.zenrolin.android;

import android.view.View;

class SignInSubmitClickListener implements View.OnClickListener {
  final SignInActivity activity;

  SignInSubmitClickListener(SignInActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    // An invalid form does nothing. submitSignIn runs only after validation passes.
    if (activity.isFormValid()) {
      activity.submitSignIn();
    }
  }
}
