/*
 * Draws one horizontal dashed line across the full width at the vertical centre. The stroke is
 * 1dp, with 2dp dashes and 2dp gaps, in the divider colour. The path is rebuilt in onSizeChanged,
 * so onDraw only strokes the stored path.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;

public class DottedDividerView extends View {
    private Paint paint;
    private Path path;

    public DottedDividerView(Context context) {
        super(context);
        init();
    }

    public DottedDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DottedDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DottedDividerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // The paint and path are created once and reused for every draw.
        paint = new Paint();
        paint.setAntiAlias(true);
        // The two values give the dash length and gap length; the trailing 0 is the phase, so the
        // pattern starts with a dash at x=0.
        paint.setPathEffect(new DashPathEffect(new float[] {
                DisplayUtils.dpToPx(getContext(), 2),
                DisplayUtils.dpToPx(getContext(), 2)
        }, 0));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(getContext(), 1));
        paint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.divider));

        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        path.reset();
        // h/2 uses integer division: for h=5 the line is at y=2. The 1dp stroke is centred on that
        // y.
        path.moveTo(0, h/2);
        path.lineTo(w, h/2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
