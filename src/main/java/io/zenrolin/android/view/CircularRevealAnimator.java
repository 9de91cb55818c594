/*
 * Animates a circle that grows from, or shrinks to, a centre point, either filled with a colour or
 * cut out of a bitmap. startReveal copies the centre, colour, direction, interpolator and duration
 * from RippleParams and starts the fraction. The host then calls drawReveal from its own draw,
 * while ForwardingUpdateListener receives each frame. Nothing is drawn while the animator is not
 * running, so the circle disappears when the animation ends.
 */
package io.zenrolin.android.view;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class CircularRevealAnimator extends ListenerHolder {
    private Point center = new Point();
    private Path clipPath = new Path();
    private ValueAnimator animator = new ValueAnimator();
    private Paint paint;
    private RippleParams revealParams;

    public CircularRevealAnimator() {
        animator.addUpdateListener(new ForwardingUpdateListener(this));

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    public void drawReveal(Canvas canvas) {
        if (!animator.isRunning()) return;

        // The radius is fraction × params scale × the canvas's longer side, e.g. 0.5 × 1.5 × 1000
        // px gives 750 px.
        float radius = (float) animator.getAnimatedValue()
                * revealParams.getScale()
                * Math.max(canvas.getWidth(), canvas.getHeight());

        if (revealParams.getBitmap() == null) {
            canvas.drawCircle(center.x, center.y, radius, paint);

        } else {
            clipPath.reset();
            clipPath.addCircle(center.x, center.y, radius, Path.Direction.CCW);
            int saveCount = canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawBitmap(revealParams.getBitmap(), 0, 0, null);

            // restore canvas
            canvas.restoreToCount(saveCount);
        }
    }

    public void startReveal(RippleParams params) {
        startReveal(params, null);
    }

    public void startReveal(RippleParams params, AnimationEndCallback callback) {
        this.revealParams = params;
        center.set(revealParams.getOffsetX(), revealParams.getOffsetY());
        paint.setColor(revealParams.getColor());

        // Cancelling a running reveal first gives its listeners their end callback before the new
        // values take over.
        if (animator.isRunning()) {
            animator.cancel();
        }

        // Mode 0 grows the circle and mode 1 shrinks it; any other mode keeps the float values
        // from the previous reveal.
        switch (revealParams.getMode()) {
            case 0:
                animator.setFloatValues(0, 1);
                break;

            case 1:
                animator.setFloatValues(1, 0);
                break;
        }
        animator.setInterpolator(revealParams.getInterpolator());
        animator.setDuration(revealParams.getDuration());

        if (callback != null) {
            animator.addListener(new OneShotEndListener(this, callback));
        }

        animator.start();
    }
}
