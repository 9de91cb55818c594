/*
 * Turns each animated value into ClockView's two progress fields and redraws; for example 21600
 * gives hourProgress 360 and minuteProgress 6.
 */
package io.zenrolin.android.view.catwalk;

import android.animation.ValueAnimator;

class ClockUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ClockView clockView;

    ClockUpdateListener(final ClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final int minute = (Integer) valueAnimator.getAnimatedValue();
        clockView.hourProgress = minute * 1f / 60f;
        clockView.minuteProgress = minute * 1f / 3600f;
        clockView.invalidate();
    }
}
