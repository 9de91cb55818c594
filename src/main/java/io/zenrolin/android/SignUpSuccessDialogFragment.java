package io.zenrolin.android;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import io.zenrolin.android.util.IntentUtils;
import io.zenrolin.android.view.DialogClickWrapper;

public class SignUpSuccessDialogFragment extends DialogFragment {
  /**
   * navigateToSignIn passes this email to the sign-in screen, so a null or empty email throws
   * here.
   */
  public static SignUpSuccessDialogFragment newInstance(String email) {
    if (TextUtils.isEmpty(email)) {
      throw new IllegalArgumentException("email must be not empty or null");
    }

    SignUpSuccessDialogFragment fragment = new SignUpSuccessDialogFragment();

    Bundle arguments = new Bundle();
    arguments.putString("email", email);
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    DialogClickWrapper listener =
        DialogClickWrapper.wrap(new SignUpSuccessDialogListener(this));

    AlertDialog dialog = new AlertDialog.Builder(getActivity())
        .setTitle(R.string.sign_up_success_title)
        .setMessage(R.string.sign_up_success_message)
        .setPositiveButton(R.string.okay, listener)
        .create();
    listener.attachTo(dialog);
    return dialog;
  }

  /**
   * Every way of closing the dialog, cancel or dismiss, leads to the sign-in screen once, as a
   * cancel goes on to dismiss.
   */
  @Override public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    navigateToSignIn();
  }

  /**
   * Does nothing once the fragment is detached and getActivity() is null, or while the activity
   * is changing configurations. Otherwise it opens sign-in with the signed-up email and finishes
   * this activity.
   */
  private void navigateToSignIn() {
    if (getActivity() != null && !getActivity().isChangingConfigurations()) {
      Intent signInIntent = new Intent(getActivity(), SignInActivity.class);
      signInIntent.putExtra("io.zenrolin.android.extra.EMAIL", getArguments().getString("email"));
      IntentUtils.startActivityWithTransition(getActivity(), signInIntent,
          R.anim.activity_enter_slide_from_bottom, R.anim.activity_exit_slide_to_bottom);

      getActivity().finish();
    }
  }
}
