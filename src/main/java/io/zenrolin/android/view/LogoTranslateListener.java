/*
 * Moves the bird bitmap by the animated value times its own size on each frame, e.g. 0.5 on an
 * 80×60 bitmap gives (40, 30). setTranslate replaces the matrix's earlier contents.
 */
package io.zenrolin.android.view;

import android.animation.ValueAnimator;

class LogoTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final LogoView logoView;

    LogoTranslateListener(LogoView logoView) {
        this.logoView = logoView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float scale = (float) animation.getAnimatedValue();
        float tx = logoView.birdBitmap.getWidth() * scale;
        float ty = logoView.birdBitmap.getHeight() * scale;
        logoView.birdMatrix.setTranslate(tx, ty);

        logoView.invalidate();
    }
}
