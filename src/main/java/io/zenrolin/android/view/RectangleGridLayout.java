/*
 * Arranges its children in a fixed grid of equal cells, columns by rows, read from styled
 * attributes. onMeasure gives every child exactly one cell's size. onLayout places children row by
 * row, left to right, starting a new row after every columns children. Subclasses supply each cell
 * through createCell, and cells exist only after rebuild has filled the grid in that same
 * row-major order.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.StyleableAttrs;

public abstract class RectangleGridLayout extends ViewGroup {
    /**
     * All three factories produce MarginLayoutParams, which onLayout casts to and
     * checkLayoutParams requires.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return createLayoutParamsFrom(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    protected int columns;
    protected int rows;

    public RectangleGridLayout(Context context) {
        this(context, null, 0);
    }

    public RectangleGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectangleGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.RectangleImagesGridView);

        // Index 0 is the column count and index 1 the row count, each defaulting to 1. Both must
        // be non-zero, because measure and layout divide by them.
        columns = typedArray.getInt(0, 1);
        rows = typedArray.getInt(1, 1);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division leaves spare pixels empty at the right and bottom, e.g. 1000 px over 3
        // columns gives 333 px cells and 1 spare pixel. The spec size is used whatever the spec
        // mode.
        int cellWidth = w / columns;
        int cellHeight = h / rows;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Margins are taken out of the exact cell size, so a child plus its margins fits its
            // cell.
            measureChildWithMargins(child,
                    MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY), 0,
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY), 0);
        }

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l) / columns;
        int cellHeight = (b - t) / rows;

        int childCount = getChildCount();
        int x = 0;
        int y = 0;

        for (int i = 0; i < childCount; i++) {
            // E.g. with 3 columns, child 3 wraps to x 0 and y cellHeight; children beyond rows ×
            // columns keep stacking below the last row.
            if (i !=0 && i % columns == 0) {
                x = 0;
                y += cellHeight;
            }

            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();
            int childLeft = lp.leftMargin + x;
            int childTop = lp.topMargin + y;
            child.layout(
                    childLeft,
                    childTop,
                    childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());

            x += cellWidth;
        }
    }

    /**
     * The row-major order matches onLayout, so createCell for column x and row y lands in that
     * cell.
     */
    private void populateCells() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                View child = createCell(inflater, this, x, y);
                addView(child);
            }
        }
    }

    protected abstract View createCell(LayoutInflater inflater, ViewGroup parent, int column, int row);

    /**
     * Call this after columns or rows change, or to create the cells the first time; all current
     * children are removed first.
     */
    public void rebuild() {
        removeAllViews();

        populateCells();
    }

    public MarginLayoutParams createLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    protected MarginLayoutParams createDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    protected MarginLayoutParams createLayoutParamsFrom(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
