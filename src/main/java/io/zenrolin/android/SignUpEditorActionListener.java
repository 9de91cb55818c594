/*
 * Handles keyboard actions on the sign-up form. Next on the name or email field returns true,
 * keeping focus in place, while that field fails validation. Done on the password field submits
 * when the whole form validates. Every other case returns false.
 */
package io.zenrolin.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SignUpEditorActionListener implements TextView.OnEditorActionListener {
  final SignUpActivity activity;

  SignUpEditorActionListener(SignUpActivity activity) {
    this.activity = activity;
  }

  @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    switch (actionId) {
      case EditorInfo.IME_ACTION_NEXT:
        if (v == activity.nameEdit) {
          return !activity.validateName();
        } else if (v == activity.emailEdit) {
          return !activity.validateEmail();
        }

        break;
      case EditorInfo.IME_ACTION_DONE:
        if (v == activity.passwordEdit && activity.validateForm()) {
          activity.submitSignUp();
          return true;
        }
    }

    return false;
  }
}
