/*
 * Handles keyboard actions on the sign-in form, where returning true consumes the action. Next on
 * the email field is held back while the email is invalid, and Done on the password field submits
 * a valid form.
 */
package io.zenrolin.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SignInEditorActionListener implements TextView.OnEditorActionListener {
  final SignInActivity activity;

  SignInEditorActionListener(SignInActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (actionId) {
      case EditorInfo.IME_ACTION_NEXT:
        return v == activity.emailEdit && !activity.isEmailValid();
      case EditorInfo.IME_ACTION_DONE:
        if (v == activity.passwordEdit && activity.isFormValid()) {
          activity.submitSignIn();
          return true;
        }
    }

    return false;
  }
}
