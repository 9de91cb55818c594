/*
 * Scales the name bitmap by each animated value and moves it so it grows or shrinks about its own
 * centre, rebuilding nameMatrix and then invalidating LogoView. In portrait the name sits below
 * the circle bitmap; in landscape it sits to the right of the circle and is centred vertically in
 * the view.
 */
package io.zenrolin.android.view;

import android.animation.ValueAnimator;
import android.content.res.Configuration;

class LogoLayoutListener implements ValueAnimator.AnimatorUpdateListener {
    final LogoView logoView;

    LogoLayoutListener(LogoView logoView) {
        this.logoView = logoView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        logoView.nameMatrix.setScale(scale, scale);

        float dx, dy;
        if (logoView.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            // E.g. name width 200 and scale 0.5 give dx = (200 − 100) / 2 = 50, centring the 100
            // px image in its 200 px slot.
            dx = (logoView.nameBitmap.getWidth()
                    - logoView.nameBitmap.getWidth() * scale) / 2;
            dy = logoView.circleBitmap.getHeight()
                    + (logoView.nameBitmap.getHeight()
                    - scale * logoView.nameBitmap.getHeight()) / 2;

        } else {
            dx = logoView.circleBitmap.getWidth()
                    + (logoView.nameBitmap.getWidth()
                    - logoView.nameBitmap.getWidth() * scale) / 2;
            dy = (logoView.getHeight() / 2
                    - logoView.nameBitmap.getHeight() / 2)
                    + (logoView.nameBitmap.getHeight()
                    - scale * logoView.nameBitmap.getHeight()) / 2;
        }

        logoView.nameMatrix.postTranslate(dx, dy);

        logoView.invalidate();
    }
}
