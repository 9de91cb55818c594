package io.zenrolin.android.view.catwalk;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

/**
 * Restarts the animation whenever it ends, unless it was cancelled.
 */
class RestartAnimatorListener extends AnimationEndAdapter {

    final SwipeUpDeviceMovieView movieView;

    private boolean canceled;

    RestartAnimatorListener(final SwipeUpDeviceMovieView movieView) {
        this.movieView = movieView;
    }

    /**
     * Restarts the same animator from its own end callback, so the set loops until it is
     * cancelled.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        if (canceled) {
            canceled = false;
            return;
        }
        animation.start();
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        canceled = true;
    }
}
