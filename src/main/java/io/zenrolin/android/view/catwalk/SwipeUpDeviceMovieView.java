/*
 * Plays a looping swipe-up demo on the device movie view. initViews resets the wallpapers and
 * builds one AnimatorSet from the swipe-up animator and two translationY animators on
 * deckViewTheVerge. RestartAnimatorListener restarts that set each time it ends, until it is
 * cancelled.
 */
package io.zenrolin.android.view.catwalk;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import io.zenrolin.android.util.AnimatorUtils;
import io.zenrolin.android.util.ViewUtils;

/**
 * Catwalk device movie for the swipe up interaction.
 */
public class SwipeUpDeviceMovieView extends CatwalkDeviceMovieView {

    private AnimatorSet animatorSet;

    public SwipeUpDeviceMovieView(final Context context) {
        super(context);
        init();
    }

    public SwipeUpDeviceMovieView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeUpDeviceMovieView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SwipeUpDeviceMovieView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors share this, so a new view starts in the reset wallpaper state.
     */
    private void init() {
        hideWallpapers();
    }

    public void initViews() {
        hideWallpapers();
        final Animator swipeUpAnimator = createSwipeUpAnimator(800);

        // Starts 400 ms after the swipe-up animator's start delay and slides deckViewTheVerge back to a
        // translation of 0.
        final ObjectAnimator circleAnimator = AnimatorUtils.animateTranslationY(
                deckViewTheVerge,
                AnimatorUtils.mediumDuration,
                swipeUpAnimator.getStartDelay() + 400,
                new AccelerateDecelerateInterpolator(),
                0f
        );

        // Starts after the whole circle animator plus 1600 ms, then slides deckViewTheVerge down
        // by its own height. getHeight() is read once here, so it is 0 if the view has not been
        // laid out yet.
        final ObjectAnimator swipeBackAnimator = AnimatorUtils.animateTranslationY(
                deckViewTheVerge,
                AnimatorUtils.mediumDuration,
                AnimatorUtils.getTotalDuration(circleAnimator) + 800 + 800,
                new AccelerateDecelerateInterpolator(),
                deckViewTheVerge.getHeight());

        // Cancelling an earlier set sets its listener's canceled flag, so that set stops looping
        // instead of running beside the new one.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                swipeUpAnimator,
                circleAnimator,
                swipeBackAnimator
        );
        animatorSet.addListener(new RestartAnimatorListener(this));
        animatorSet.start();
    }

    /**
     * Cancel marks the listener so the end callback that follows does not restart the set.
     */
    public void stopAnimation() {
        animatorSet.cancel();
    }

    /**
     * Extends the base reset with a small touch size, wallpaperNationalGeographic fully visible
     * and the bubble container hidden; runs at construction and on every initViews call.
     */
    @Override
    public void hideWallpapers() {
        super.hideWallpapers();
        setTouchSize(TouchSize.SMALL);
        wallpaperNationalGeographic.setAlpha(1f);
        ViewUtils.hide(bubbleContainer);
    }
}
