/*
 * Draws an indeterminate spinner as one stroked arc, driven by two infinitely repeating property
 * animators. The rotate animator moves startAngle toward 360 through AngleProperty, and the sweep
 * animator moves sweepAngle toward 300 through ArcProperty. Each setter invalidates, so draw picks
 * up the new values. draw turns them, together with the reversing flag and the baseAngle that
 * toggleDirection changes, into the arc's start and extent. start and stop run or cancel both
 * animators together.
 */
package io.zenrolin.android.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class ArcSpinnerDrawable extends Drawable implements Animatable {
    private static final Interpolator linearInterpolator = new LinearInterpolator();
    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private final RectF bounds = new RectF();
    private Property<ArcSpinnerDrawable, Float> angleProperty = new AngleProperty(this, Float.class, "angle");
    private Property<ArcSpinnerDrawable, Float> arcProperty = new ArcProperty(this, Float.class, "arc");
    private Paint paint;
    private float strokeWidth;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator sweepAnimator;
    private boolean running;
    private float startAngle;
    private float sweepAngle;
    private boolean reversing;
    private float baseAngle;

    public ArcSpinnerDrawable(int color, float strokeWidth) {
        this.strokeWidth = strokeWidth;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);

        setupAnimators();
    }

    @Override
    public void draw(Canvas canvas) {
        float start, arc;

        // Subtracting baseAngle shifts the whole arc by a further 60 degrees each time a reversing
        // phase begins.
        start = startAngle - baseAngle;
        arc = sweepAngle;

        // Forward phase: the arc begins after the swept part and covers the rest of the circle
        // less a 30-degree gap, so it shrinks as the sweep grows; e.g. startAngle 50, baseAngle 0
        // and sweep 100 give start 150 and extent 230.
        if (!reversing) {
            start = start + arc;
            arc = 360 - arc - 30;

        } else {
            // Reversing phase: the arc keeps its start and grows with the sweep from 30 degrees,
            // e.g. a sweep of 100 gives an extent of 130.
            arc = 30 + arc;
        }

        canvas.drawArc(bounds, start, arc, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    /**
     * Entering the reversing phase advances baseAngle by 60 degrees and wraps at 360, e.g. 330
     * becomes 30.
     */
    final void toggleDirection() {
        reversing = !reversing;

        if (reversing) {
            baseAngle = (baseAngle + 60) % 360;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The inset of half the stroke plus half a pixel on each side keeps the centred stroke
        // inside the bounds; e.g. bounds 0 to 100 with stroke 8 give 4.5 to 95.5.
        this.bounds.left = bounds.left + strokeWidth / 2 + 0.5f;
        this.bounds.right = bounds.right - strokeWidth / 2 - 0.5f;
        this.bounds.top = bounds.top + strokeWidth / 2 + 0.5f;
        this.bounds.bottom = bounds.bottom - strokeWidth / 2 - 0.5f;
    }

    private void setupAnimators() {
        // With only an end value, the animator reads its start from angleProperty when it starts,
        // so a new drawable turns from 0 to 360 every 2000 ms and restarts forever.
        rotateAnimator = ObjectAnimator.ofFloat(ArcSpinnerDrawable.this, angleProperty, 360f);
        rotateAnimator.setInterpolator(linearInterpolator);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);

        sweepAnimator = ObjectAnimator.ofFloat(ArcSpinnerDrawable.this, arcProperty, 300f);
        sweepAnimator.setInterpolator(decelerateInterpolator);
        sweepAnimator.setDuration(600);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.addListener(new SweepAnimatorListener(this));
    }

    @Override
    public void start() {
        // The running flag stops a second start from restarting both animators mid-cycle.
        if (!isRunning()) {
            running = true;

            rotateAnimator.start();
            sweepAnimator.start();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        if (isRunning()) {
            running = false;

            rotateAnimator.cancel();
            sweepAnimator.cancel();
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidateSelf();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidateSelf();
    }

    public float getSweepAngle() {
        return sweepAngle;
    }
}
