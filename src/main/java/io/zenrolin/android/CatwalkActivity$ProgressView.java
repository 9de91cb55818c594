package io.zenrolin.android;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import io.zenrolin.android.util.ThemeUtils;

/**
 * Pie-shaped progress indicator that fills clockwise from the 12 o'clock position as sweepAngle
 * goes from 0 to 360.
 */
public class CatwalkActivity$ProgressView extends View {

    private Paint paint;
    private RectF bounds = new RectF();
    float sweepAngle = 0;

    public CatwalkActivity$ProgressView(Context context) {
        super(context);

        initPaint();
    }

    public CatwalkActivity$ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaint();
    }

    public CatwalkActivity$ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    public CatwalkActivity$ProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.accentDark));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The wedge is drawn in the full view rectangle, so a non-square view gives an oval.
        bounds.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = canvas.save();
        // Canvas angle 0 points to 3 o'clock; rotating by -90 moves the start to the top. save and
        // restoreToCount keep the rotation out of later drawing.
        canvas.rotate(-90f, bounds.centerX(), bounds.centerY());
        // useCenter true closes the arc through the centre, giving a filled wedge.
        canvas.drawArc(bounds, 0, sweepAngle, true, paint);
        canvas.restoreToCount(count);
    }

    public void animateSweep(long totalDuration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(totalDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Maps 0..1 to degrees, e.g. 0.25 gives 90, a quarter circle.
                setAngle(360 * value);
            }
        });

        animator.start();
    }

    public void setAngle(float angle) {
        this.sweepAngle = angle;
        // Only stores the angle and requests a redraw; onDraw does the work.
        invalidate();
    }
}
