/*
 * Lays out a single TextView child at its left and top margins. It then draws a 1dp line through
 * the vertical middle of the view on both sides of that child. onFinishInflate checks for exactly
 * one TextView child and caches it. onMeasure, onLayout and onDraw all read that cached child, so
 * the view must be inflated from XML with its child in place. Child layout params are
 * MarginLayoutParams, so the child's margins are read during measure and layout.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.zenrolin.android.R;
import io.zenrolin.android.util.DisplayUtils;
import io.zenrolin.android.util.ThemeUtils;
import io.zenrolin.android.util.ViewUtils;

/**
 * A custom {@link ViewGroup} implementation for displaying text with a divider line through it.
 *
 */
public class NamedDividerView extends ViewGroup {

    /**
     * Every constructor calls initPaint, which replaces this paint with a configured one.
     */
    private Paint dividerPaint = new Paint();
    private TextView child;

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultMarginParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createMarginParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return toMarginParams(lp);
    }

    public NamedDividerView(Context context) {
        super(context);
        initPaint();
    }

    public NamedDividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public NamedDividerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public NamedDividerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initPaint();
    }

    private void initPaint() {
        // A ViewGroup skips onDraw by default, and the divider lines are drawn only there.
        setWillNotDraw(false);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        // The colour comes from R.color.divider, and the stroke is 1dp converted to pixels.
        dividerPaint.setColor(ThemeUtils.getColorCompat(getContext(), R.color.divider));
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(DisplayUtils.dpToPxFloat(getContext(), 1));
        dividerPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // This is the only place the child is checked and cached; zero children or several
        // children fail here.
        if (getChildCount() != 1) {
            throw new IllegalStateException("This layout supports exactly one child element");
        }

        View child = getChildAt(0);

        if (!(child instanceof TextView)) {
            throw new IllegalStateException("This layout supports only one child of type TextView");
        }

        this.child = (TextView) child;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the larger of the spec size and the child's width, e.g. a 320px spec and a
        // 120px child give 320. Height is the child's measured height alone, without its vertical
        // margins.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        setMeasuredDimension(Math.max(parentWidth, child.getMeasuredWidth()), child.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The child is placed only when ViewUtils.isReadyForLayout(this) returns true.
        if (ViewUtils.isReadyForLayout(this)) {
            MarginLayoutParams childParams = (MarginLayoutParams) child.getLayoutParams();

            // The child is pinned to its left and top margins, not centred, so the left line spans
            // only the left margin. For example, width 320, left margin 16 and child width 120
            // give lines from 0 to 16 and from 136 to 320.
            int childL = childParams.leftMargin;
            int childT = childParams.topMargin;
            
            child.layout(childL, childT, childL + child.getMeasuredWidth(), childT + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getHeight() / 2 is integer division done before the float conversion, so a 41px height
        // puts the line at 20.
        float dividerY = getHeight() / 2;
        canvas.drawLine(0, dividerY, child.getLeft(), dividerY, dividerPaint);
        canvas.drawLine(child.getRight(), dividerY, getWidth(), dividerY, dividerPaint);
    }

    public MarginLayoutParams createMarginParams(AttributeSet attributeSet) {
        return new MarginLayoutParams(getContext(), attributeSet);
    }

    protected MarginLayoutParams createDefaultMarginParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    protected MarginLayoutParams toMarginParams(ViewGroup.LayoutParams layoutParams) {
        return new MarginLayoutParams(layoutParams);
    }

    /**
     * When addView gets params that are not MarginLayoutParams, ViewGroup converts them through
     * generateLayoutParams(lp), so the cast in onLayout holds.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
