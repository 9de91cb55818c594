/*
 * On click, opens SignUpActivity from the sign-in-or-sign-up screen through IntentUtils, with the
 * slide-from-bottom animation for the entering screen and the wait animation for the screen left
 * behind.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.IntentUtils;

class OpenSignUpClickListener implements View.OnClickListener {
  final SignInOrSignUpActivity activity;

  OpenSignUpClickListener(SignInOrSignUpActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(activity, SignUpActivity.class);
    IntentUtils.startActivityWithTransition(
        activity, intent, R.anim.activity_enter_slide_from_bottom, R.anim.activity_enter_exit_wait);
  }
}
