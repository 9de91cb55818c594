/*
 * Base view that draws a two-tone dot at each stored touch point; subclasses supply refreshTouch
 * and feed points through setTouchPoint or setTouchPoints. The view starts fully transparent and
 * the dot radius follows the view size.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class TouchDotView extends View {

	protected int radius;

	private Paint primaryPaint;
	private Paint darkPaint;
	private int strokeWidth;
	private ArrayList<Point> touchPoints = new ArrayList<Point>();

	public TouchDotView(Context context) {
		this(context, null);
	}

	public TouchDotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TouchDotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Alpha 0, so nothing shows until something raises the alpha.
		setAlpha(0f);

		primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		primaryPaint.setColor(getResources().getColor(R.color.primary));
		primaryPaint.setStyle(Paint.Style.FILL);

		darkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		darkPaint.setColor(getResources().getColor(R.color.primaryDark));
		darkPaint.setStyle(Paint.Style.FILL);

		strokeWidth = DisplayUtils.dpToPx(context, 1f);
	}

	public abstract void refreshTouch();

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Half the smaller side, capped at 18dp: a 30x100 px view gets 15, a 200x200 view at 3 px
		// per dp gets 54.
		radius = Math.min(w, h) / 2;
		radius = Math.min(radius, DisplayUtils.dpToPx(getContext(), 18f));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0, size = touchPoints.size(); i < size; i++) {
			Point touch = touchPoints.get(i);
			canvas.drawCircle(touch.x, touch.y, radius, darkPaint);
			// Inner circle is two strokeWidths smaller, leaving a dark ring: radius 15 with
			// strokeWidth 3 fills radius 9 with the primary color.
			canvas.drawCircle(touch.x, touch.y, radius - (strokeWidth * 2), primaryPaint);
		}
	}

	protected void setTouchPoint(Point touchPoint) {
		touchPoints.clear();
		touchPoints.add(touchPoint);
		invalidate();
	}

	protected void setTouchPoints(List<Point> touchPoints) {
		this.touchPoints.clear();
		if(touchPoints != null) {
			// Copies the points into the view's own list; a null list just clears the dots.
			this.touchPoints.addAll(touchPoints);
		}
		invalidate();
	}
}
