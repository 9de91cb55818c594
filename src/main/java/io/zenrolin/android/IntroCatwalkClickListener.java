/*
 * Starts IntroActivity's exit transition toward SignInOrSignUpActivity, with the centre of the
 * sign-in button as the origin.
 */
package io.zenrolin.android;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.util.DisplayUtils;

class IntroCatwalkClickListener implements View.OnClickListener {

    final IntroActivity activity;

    IntroCatwalkClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Centre in parent coordinates: left 100 and width 200 give x 200; top 900 and height 100
        // give y 950, minus the status bar height when the status bar is translucent.
        int x = activity.signInButton.getLeft() + activity.signInButton.getWidth() / 2;
        int y = activity.signInButton.getTop() + activity.signInButton.getHeight() / 2;
        if (DisplayUtils.isStatusBarTranslucent()) {
            // Account for the status bar.
            y -= DisplayUtils.getStatusBarHeight(activity);
        }
        Intent intent = new Intent(activity, SignInOrSignUpActivity.class);
        activity.startExitTransition(x, y, intent);
    }

}
