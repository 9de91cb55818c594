/*
 * Keeps a ClockView looping: when an animator ends it reports a cycle and starts the next run 350
 * ms later, unless stop() has cleared the listener.
 */
package io.zenrolin.android.view.catwalk;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

class ClockCycleListener extends AnimationEndAdapter {

    final ClockView clockView;

    ClockCycleListener(final ClockView clockView) {
        this.clockView = clockView;
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        if (clockView.cycleListener != null) {
            clockView.cycleListener.onCycle();
            // minuteProgress 6 means the 0 to 21600 run just ended, so the next run goes from
            // 21600 to 43200; after that it restarts from 0.
            if (clockView.minuteProgress == 6) {
                clockView.animateTo(360 * 60, 360 * 120, 350);
            } else {
                clockView.animateTo(0, 360 * 60, 350);
            }
        }
    }
}
