package io.zenrolin.android.view.catwalk;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

/**
 * Restarts the animation whenever it ends.
 */
class RestartAnimatorListener extends AnimationEndAdapter {

    final SwipeUpDeviceMovieView movieView;

    RestartAnimatorListener(final SwipeUpDeviceMovieView movieView) {
        this.movieView = movieView;
    }

    /**
     * Restarts the same animator from its own end callback, so the set loops with no end of its
     * own.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        animation.start();
    }
}
