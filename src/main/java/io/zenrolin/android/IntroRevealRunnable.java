/*
 * Starts a reveal ripple in the accent colour from the logo icon's centre, then makes the
 * IntroView background transparent. This runs only while the view is attached and its logo view
 * exists.
 */
package io.zenrolin.android;

import android.graphics.Color;
import android.graphics.Point;

import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.view.RippleParams;
import io.zenrolin.android.view.RippleParamsBuilder;

class IntroRevealRunnable implements Runnable {

    final IntroActivity.IntroView view;

    IntroRevealRunnable(IntroActivity.IntroView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.attached && view.logoView != null) {
            Point iconCenterLocation = view.logoView.getIconCenterLocation();
            RippleParamsBuilder rippleParamsBuilder = new RippleParamsBuilder();
            // The offset moves the icon centre from logo-local to IntroView coordinates: logo left
            // 40 plus icon x 60 gives 100. Duration 600 and mode 1 go to the builder as they are.
            RippleParams params = rippleParamsBuilder
                    .setOffset(view.logoView.getLeft() + iconCenterLocation.x, view.logoView.getTop() + iconCenterLocation.y)
                    .setColor(ThemeUtils.getColorCompat(view.getContext(), R.color.accent))
                    .setDuration(600)
                    .setMode(1)
                    .build();
            view.renderer.startReveal(params);
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}
