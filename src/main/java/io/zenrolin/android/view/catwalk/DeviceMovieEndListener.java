package io.zenrolin.android.view.catwalk;

import android.animation.Animator;

import io.zenrolin.android.util.AnimationEndAdapter;

/**
 * Listener that resets the swipe up view when the animation ends.
 */
class DeviceMovieEndListener extends AnimationEndAdapter {

    final CatwalkDeviceMovieView movieView;

    DeviceMovieEndListener(final CatwalkDeviceMovieView movieView) {
        this.movieView = movieView;
    }

    /**
     * Also fires after a cancel, since Animator.cancel ends the animation. The swipe-up view
     * returns to translation 0 either way.
     */
    @Override
    public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);

        // reset swipe up view
        movieView.swipeUpView.setTranslationY(0f);
    }
}
