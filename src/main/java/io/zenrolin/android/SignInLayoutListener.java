package io.zenrolin.android;

import static io.zenrolin.android.util.AnimatorUtils.animateTranslationY;
import static io.zenrolin.android.util.AnimatorUtils.fadeIn;

import android.view.View;

/**
 * Slides the intro's sign-in button up by its own height and fades it in, once, on its first
 * layout pass, when its height is known. It starts when the intro content is shown (1200 ms, as
 * ShowContentRunnable).
 */
class SignInLayoutListener implements View.OnLayoutChangeListener {

    final IntroActivity activity;

    SignInLayoutListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so later layout passes do not restart the animation.
        activity.signInButton.removeOnLayoutChangeListener(this);

        int duration = activity.getResources().getInteger(R.integer.activity_transition_duration);
        activity.signInButton.setAlpha(0.0f);
        animateTranslationY(activity.signInButton, duration, 1200,
            new float[]{activity.signInButton.getHeight(), 0.0f}).start();
        fadeIn(activity.signInButton, duration, 1200).start();
    }
}
