/*
 * When IntroActivity is not finishing and its ripple view exists, resets that view's background to
 * light grey and then starts the stored intent.
 */
package io.zenrolin.android;

import android.content.Intent;

class SetBackgroundAndStartRunnable implements Runnable {

    final IntroActivity activity;
    final Intent intent;

    SetBackgroundAndStartRunnable(IntroActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.rippleView != null) {
            // Restore the background before starting the next screen.
            activity.rippleView.setBackgroundColor(activity.getResources().getColor(R.color.grey_light));
            activity.startActivity(intent);
        }
    }

}
