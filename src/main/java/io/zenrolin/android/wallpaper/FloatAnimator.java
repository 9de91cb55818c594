/*
 * Tweens one float from a start value to an end value over a duration with an
 * accelerate-decelerate curve, driven by repeated update() calls rather than by a timer of its
 * own. Configure with from(), to() and duration() in that order, then call start(). from() resets
 * the end value, so calling it after to() loses the target. The end action runs inside the
 * update() call that finishes the animation and stays set for later runs.
 */
package io.zenrolin.android.wallpaper;

import android.animation.TimeInterpolator;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FloatAnimator {

    private float startValue = 0;
    private float endValue;
    private float value;
    private boolean running = false;
    private long startTime;
    private int durationMillis = 1000;
    private TimeInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private Runnable endAction;

    private FloatAnimator() {
    }

    public static FloatAnimator create() {
        return new FloatAnimator();
    }

    public FloatAnimator from(float value) {
        reset();
        startValue = value;
        this.value = value;
        return this;
    }

    public FloatAnimator to(float value) {
        endValue = value;
        return this;
    }

    public FloatAnimator duration(int millis) {
        durationMillis = Math.max(0, millis);
        return this;
    }

    public FloatAnimator endAction(Runnable runnable) {
        endAction = runnable;
        return this;
    }

    public void reset() {
        running = false;
        // Pins the end to the current value, so without a later to() a started animation stays
        // where it is.
        endValue = value;
    }

    /**
     * Update the value of the animation.
     *
     * @return true if the animation is still running, false otherwise
     */
    public boolean update() {
        boolean changed = false;
        if (running) {
            float progress;
            // A zero duration finishes on the first update, which start() makes itself, so
            // endAction runs synchronously inside start().
            if (durationMillis <= 0) {
                progress = 1;
            } else {
                float duration = SystemClock.elapsedRealtime() - startTime;
                progress = duration * 1f / durationMillis;
                if (progress >= 1) {
                    progress = 1;
                }
            }
            // The finishing call returns false even though value has just jumped to the end value.
            if (progress >= 1) {
                running = false;
                value = endValue;
                if (endAction != null) {
                    endAction.run();
                }
            } else {
                // Example: from 0 to 100 over 1000 ms, 500 ms in gives progress 0.5, which the
                // curve maps to 0.5, so value is 50.
                value = startValue + interpolator.getInterpolation(progress) * (endValue - startValue);
                running = true;
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Starts the animation.
     */
    public void start() {
        running = true;
        startValue = value;
        startTime = SystemClock.elapsedRealtime();
        update();
    }

    /**
     * @return true if the animation is running, false otherwise.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * @return the current value of the animation.
     */
    public float getValue() {
        return value;
    }

}
