/*
 * Scales circleMatrix by the animated value about the circle's centre and invalidates LogoView.
 * Portrait centres the circle across the view's width; landscape centres it within its own width
 * at the left edge.
 */
package io.zenrolin.android.view;

import android.animation.ValueAnimator;
import android.content.res.Configuration;

class LogoScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final LogoView logoView;

    LogoScaleListener(LogoView logoView) {
        this.logoView = logoView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        logoView.circleMatrix.setScale(scale, scale);

        float dx, dy;
        if (logoView.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // E.g. view width 500, circle width 200 and scale 0.5 give dx = (500 − 100) / 2 = 200.
            dx = (logoView.getWidth() - logoView.circleBitmap.getWidth() * scale) / 2;

        } else {
            dx = (logoView.circleBitmap.getWidth() - logoView.circleBitmap.getWidth() * scale) / 2;
        }
        dy = (logoView.circleBitmap.getHeight() - scale * logoView.circleBitmap.getHeight()) / 2;

        logoView.circleMatrix.postTranslate(dx, dy);

        logoView.invalidate();
    }
}
