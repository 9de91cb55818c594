/*
 * Starts IntroActivity's exit ripple: a white ripple of duration 400 from the recorded exit touch
 * point, set on the ripple view, whose background is then made transparent.
 */
package io.zenrolin.android;

import android.graphics.Color;

import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.RippleParams;
import io.zenrolin.android.view.RippleParamsBuilder;

class ShowBackgroundRunnable implements Runnable {

    final IntroActivity activity;

    ShowBackgroundRunnable(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Skipped when the activity is finishing or its ripple view is null; the offset comes from
        // exitTouchX and exitTouchY.
        if (!activity.isFinishing() && activity.rippleView != null) {
            // Start a white ripple from the touch point.
            RippleParams params = new RippleParamsBuilder()
                    .setOffset(activity.exitTouchX, activity.exitTouchY)
                    .setColor(ThemeUtils.getColorCompat(activity, R.color.white))
                    .setDuration(400)
                    .setMode(1)
                    .build();
            activity.rippleView.setRippleListener(params);
            activity.rippleView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
