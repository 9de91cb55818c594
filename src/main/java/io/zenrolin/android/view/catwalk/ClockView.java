/*
 * Draws an animated clock face: a filled circle, an inset ring, two hands rotated about the
 * centre, and a centre dot. start() runs a 1200 ms integer animation. Its ClockUpdateListener
 * writes hourProgress and minuteProgress and invalidates the view. Its ClockCycleListener chains
 * the next run until stop() clears cycleListener. onDraw turns the two fields into angles on every
 * frame.
 */
package io.zenrolin.android.view.catwalk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;

public class ClockView extends View {

    private Paint backgroundPaint;
    private Paint dividerPaint;
    private Paint hourHandPaint;
    private Paint minuteHandPaint;
    private Paint centerPaint;

    private float borderInset;
    private float centerRadius;

    /**
     * Package-private so the listeners in this package can write them and ClockCycleListener can
     * test minuteProgress.
     */
    float hourProgress = 0;
    float minuteProgress = 0;

    /**
     * ClockCycleListener schedules another run only while this is non-null.
     */
    CycleListener cycleListener;

    public ClockView(final Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);
        backgroundPaint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.background_white));
        backgroundPaint.setStyle(Paint.Style.FILL);

        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.divider));
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(DisplayUtils.dpToPxFloat(getContext(), 3));

        hourHandPaint = new Paint();
        hourHandPaint.setAntiAlias(true);
        hourHandPaint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.primaryDark));
        hourHandPaint.setStyle(Paint.Style.STROKE);
        hourHandPaint.setStrokeWidth(DisplayUtils.dpToPxFloat(getContext(), 3));
        hourHandPaint.setStrokeCap(Paint.Cap.ROUND);

        minuteHandPaint = new Paint();
        minuteHandPaint.setAntiAlias(true);
        minuteHandPaint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.primaryDark));
        minuteHandPaint.setStyle(Paint.Style.STROKE);
        minuteHandPaint.setStrokeWidth(DisplayUtils.dpToPxFloat(getContext(), 3));
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.accentDark));
        centerPaint.setStyle(Paint.Style.FILL);

        borderInset = DisplayUtils.dpToPxFloat(getContext(), 2);
        centerRadius = DisplayUtils.dpToPxFloat(getContext(), 4);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sides take the larger spec size and ignore the modes, so the view is square; onDraw
        // relies on that by using half the width for both centre coordinates.
        setMeasuredDimension(Math.max(width, height), Math.max(width, height));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        final int halfWidth = canvas.getWidth() / 2;
        final int centerX = halfWidth;
        final int centerY = halfWidth;

        // draw background
        canvas.drawCircle(centerX, centerY, halfWidth, backgroundPaint);
        // The radius subtracts the inset and half the stroke so the ring's outer edge sits
        // borderInset inside the background; e.g. halfWidth 100, inset 2 and stroke 3 give radius
        // 98.5 and an outer edge at 98.
        canvas.drawCircle(centerX,
                centerY,
                halfWidth - borderInset - dividerPaint.getStrokeWidth() / 2f,
                dividerPaint);

        // draw hour hand
        final int hourAngle = getHourAngle();
        // Restoring after each rotation keeps it from affecting the next hand and the centre dot.
        int count = canvas.save();
        canvas.rotate(hourAngle, centerX, centerY);
        // Integer maths: with halfWidth 100 each hand has a 12 px tail behind the centre; this one
        // reaches 75 px ahead and the other reaches 50 px.
        canvas.drawLine(centerX - halfWidth * 1 / 8,
                centerY,
                centerX + halfWidth * 3 / 4,
                centerY, hourHandPaint);
        canvas.restoreToCount(count);

        // draw minute hand
        final int minuteAngle = getMinuteAngle();
        count = canvas.save();
        canvas.rotate(minuteAngle, centerX, centerY);
        canvas.drawLine(centerX - halfWidth * 1 / 8,
                centerY,
                centerX + halfWidth / 2,
                centerY,
                minuteHandPaint);
        canvas.restoreToCount(count);

        // draw center
        canvas.drawCircle(centerX, centerY, centerRadius, centerPaint);
    }

    private int getHourAngle() {
        // Reduces to hourProgress * 6 degrees, so a run to 21600 turns this hand 2160 degrees, six
        // full turns; subtracting 90 makes the horizontal line point up at zero.
        final float degree = hourProgress * (3600 / 5f) / 43200f * 360f;
        return (int) (degree - 90f);
    }

    private int getMinuteAngle() {
        // Reduces to minuteProgress * 30 degrees, so each 21600 run moves this hand 180 degrees
        // and two runs make one full turn.
        final float degree = minuteProgress * (3600 / 1f) / 43200f * 360f;
        return (int) (degree - 90f);
    }

    public void start(final CycleListener listener) {
        cycleListener = listener;
        // The first run begins at once; ClockCycleListener chains later runs with a 350 ms delay.
        animateTo(0, 360 * 60, 0);
    }

    /**
     * Each call builds a new animator with fresh listeners. The first argument is the start value,
     * and the end listener is what makes the next call.
     */
    final void animateTo(final int minute, final int to, final long delay) {
        final ValueAnimator minuteAnimator = ValueAnimator.ofInt(minute, to);
        minuteAnimator.setDuration(1200);
        minuteAnimator.setStartDelay(delay);
        minuteAnimator.addUpdateListener(new ClockUpdateListener(this));
        minuteAnimator.addListener(new ClockCycleListener(this));
        minuteAnimator.start();
    }

    public void stop() {
        // Does not cancel the running animator; that run finishes, and then no new one starts.
        cycleListener = null;
    }
}
