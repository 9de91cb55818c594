/*
 * Converts each animator frame into a sweep angle for ProgressView and redraws it. The value is
 * read as a Float fraction, so for example 0.25 becomes 90 degrees.
 */
package io.zenrolin.android;

import android.animation.ValueAnimator;

class CatwalkProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final CatwalkActivity.ProgressView view;

    CatwalkProgressUpdateListener(CatwalkActivity.ProgressView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float sweepAngle = (Float) animation.getAnimatedValue() * 360f;
        view.sweepAngle = sweepAngle;
        view.invalidate();
    }
}
