/*
 * Runs the sign-in screen's entrance animation once, after the container's first layout, when
 * every view has its measured height. Each of the eight views slides up from one own height below
 * its place to zero translation and fades in. All of them use the activity_transition_duration
 * resource and are started in the same call, so they move together.
 */
package io.zenrolin.android;

import static io.zenrolin.android.util.AnimatorUtils.animateTranslationY;
import static io.zenrolin.android.util.AnimatorUtils.fadeIn;

import android.view.View;

class SignInLayoutAnimationListener implements View.OnLayoutChangeListener {
  final SignInOrSignUpActivity activity;

  SignInLayoutAnimationListener(SignInOrSignUpActivity activity) {
    this.activity = activity;
  }

  /**
   * Called by the layout system with the old and new bounds. The bounds are unused; all that
   * matters is that layout has happened.
   */
  @Override
  public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
      int oldTop, int oldRight, int oldBottom) {
    // Removed first so that later layout passes do not start the animations again.
    activity.container.removeOnLayoutChangeListener(this);

    View loginSocialNetworksHint = activity.findViewById(R.id.login_social_networks_hint);
    // Starts at a translationY equal to the view's height. For example, a view 48 px tall begins
    // 48 px lower and ends at 0.
    animateTranslationY(loginSocialNetworksHint,
        activity.getResources().getInteger(R.integer.activity_transition_duration), 0,
        new float[]{loginSocialNetworksHint.getHeight(), 0.0f}).start();
    fadeIn(loginSocialNetworksHint,
        activity.getResources().getInteger(R.integer.activity_transition_duration), 128).start();

    // Each button view is set fully transparent before its slide and fade start, so its fade
    // begins from nothing.
    activity.googleButton.getView().setAlpha(0.0f);
    animateTranslationY(activity.googleButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 0,
        new float[]{activity.googleButton.getView().getHeight(), 0.0f}).start();
    fadeIn(activity.googleButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 128).start();

    activity.facebookButton.getView().setAlpha(0.0f);
    animateTranslationY(activity.facebookButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 0,
        new float[]{activity.facebookButton.getView().getHeight(), 0.0f}).start();
    fadeIn(activity.facebookButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 128).start();

    activity.twitterButton.getView().setAlpha(0.0f);
    animateTranslationY(activity.twitterButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 0,
        new float[]{activity.twitterButton.getView().getHeight(), 0.0f}).start();
    fadeIn(activity.twitterButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 128).start();

    // The divider and the email hint come from findViewById, like the social hint above. The
    // buttons come from the activity's fields through getView().
    View divider = activity.findViewById(R.id.divider);
    animateTranslationY(divider, activity.getResources().getInteger(R.integer.activity_transition_duration), 0,
        new float[]{divider.getHeight(), 0.0f}).start();
    fadeIn(divider, activity.getResources().getInteger(R.integer.activity_transition_duration), 128).start();

    View loginEmailHint = activity.findViewById(R.id.login_email_hint);
    animateTranslationY(loginEmailHint, activity.getResources().getInteger(R.integer.activity_transition_duration), 0,
        new float[]{loginEmailHint.getHeight(), 0.0f}).start();
    fadeIn(loginEmailHint, activity.getResources().getInteger(R.integer.activity_transition_duration), 128).start();

    // The sign-in and sign-up buttons come last, with the same duration and start value as the
    // rest.
    activity.signInButton.getView().setAlpha(0.0f);
    animateTranslationY(activity.signInButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 0,
        new float[]{activity.signInButton.getView().getHeight(), 0.0f}).start();
    fadeIn(activity.signInButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 128).start();

    activity.signUpButton.getView().setAlpha(0.0f);
    animateTranslationY(activity.signUpButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 0,
        new float[]{activity.signUpButton.getView().getHeight(), 0.0f}).start();
    fadeIn(activity.signUpButton.getView(),
        activity.getResources().getInteger(R.integer.activity_transition_duration), 128).start();
  }
}
