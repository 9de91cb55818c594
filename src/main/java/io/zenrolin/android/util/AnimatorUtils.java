/*
 * Builds ready-to-start ObjectAnimator instances for a view's alpha, scale and vertical
 * translation. Every public builder passes its arguments to createAnimator, which sets the
 * property, duration, optional interpolator, start delay and repeat count. Callers start or
 * combine the returned animator themselves. Builders given no duration use mediumDuration, and
 * fades given no values run between 0 and 1 in the named direction.
 */
package io.zenrolin.android.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class AnimatorUtils {

    /**
     * Durations are in milliseconds. These fields are public and mutable, so changing one alters
     * every later call that relies on it.
     */
    public static int shortDuration = 160;

    public static int mediumDuration = 250;

    public static int longDuration = 350;

    /**
     * Time until the first run ends, ignoring repeats: a 100 ms delay plus a 250 ms duration gives
     * 350.
     */
    public static long getTotalDuration(Animator animator) {
        return animator.getStartDelay() + animator.getDuration();
    }

    public static ObjectAnimator fadeIn(View view) {
        return createAnimator(view, "alpha", mediumDuration, null, 0, 0, new float[]{0f, 1f});
    }

    /**
     * The values are used as given, so passing 1f, 0f fades out. A single value animates from the
     * view's current alpha to that value.
     */
    public static ObjectAnimator fadeIn(View view, float... values) {
        return createAnimator(view, "alpha", mediumDuration, null, 0, 0, values);
    }

    public static ObjectAnimator fadeIn(View view, int duration, long startDelay) {
        return createAnimator(view, "alpha", duration, null, startDelay, 0, new float[]{0f, 1f});
    }

    public static ObjectAnimator fadeIn(View view, int duration, long startDelay, TimeInterpolator interpolator) {
        return createAnimator(view, "alpha", duration, interpolator, startDelay, 0, new float[]{0f, 1f});
    }

    public static ObjectAnimator fadeOut(View view) {
        return createAnimator(view, "alpha", mediumDuration, null, 0, 0, new float[]{1f, 0f});
    }

    /**
     * As with the varargs fadeIn, the values alone decide the direction.
     */
    public static ObjectAnimator fadeOut(View view, float... values) {
        return createAnimator(view, "alpha", mediumDuration, null, 0, 0, values);
    }

    public static ObjectAnimator fadeOut(View view, int duration, long startDelay) {
        return createAnimator(view, "alpha", duration, null, startDelay, 0, new float[]{1f, 0f});
    }

    public static ObjectAnimator fadeOut(View view, int duration, long startDelay, TimeInterpolator interpolator) {
        return createAnimator(view, "alpha", duration, interpolator, startDelay, 0, new float[]{1f, 0f});
    }

    public static ObjectAnimator fadeIn(View view, int duration, long startDelay, float... values) {
        return createAnimator(view, "alpha", duration, null, startDelay, 0, values);
    }

    public static ObjectAnimator animateScaleX(View view, float... params) {
        return createAnimator(view, "scaleX", mediumDuration, null, 0, 0, params);
    }

    public static ObjectAnimator animateScaleX(View view, int duration, long startDelay, float... params) {
        return createAnimator(view, "scaleX", duration, null, startDelay, 0, params);
    }

    public static ObjectAnimator animateScaleY(View view, float... params) {
        return createAnimator(view, "scaleY", mediumDuration, null, 0, 0, params);
    }

    public static ObjectAnimator animateScaleY(View view, int duration, long startDelay, float... params) {
        return createAnimator(view, "scaleY", duration, null, startDelay, 0, params);
    }

    /**
     * Starts immediately and keeps the default interpolator.
     */
    public static ObjectAnimator animateTranslationY(View view, int duration, float... params) {
        return createAnimator(view, "translationY", duration, null, 0, 0, params);
    }

    public static ObjectAnimator animateTranslationY(View view, int duration, long startDelay, float... params) {
        return createAnimator(view, "translationY", duration, null, startDelay, 0, params);
    }

    public static ObjectAnimator animateTranslationY(View view, int duration, long startDelay, TimeInterpolator interpolator, float... params) {
        return createAnimator(view, "translationY", duration, interpolator, startDelay, 0, params);
    }

    /**
     * Gives the same result as the overload above; only the order of the interpolator and
     * startDelay parameters differs, and that order selects the overload.
     */
    public static ObjectAnimator animateTranslationY(View view, int duration, TimeInterpolator interpolator, long startDelay, float... params) {
        return createAnimator(view, "translationY", duration, interpolator, startDelay, 0, params);
    }

    public static ObjectAnimator createAnimator(View view, String property, int duration, TimeInterpolator interpolator,
                                                long startDelay, int repeatCount, float... params) {

        // The property is looked up by name on the view, so it must match a float setter such as
        // setAlpha or setScaleX.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, params);
        animator.setDuration(duration);
        // A null interpolator leaves ObjectAnimator's default in place.
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.setStartDelay(startDelay);
        // Every builder here passes 0, so the animation plays once.
        animator.setRepeatCount(repeatCount);
        return animator;
    }
}
