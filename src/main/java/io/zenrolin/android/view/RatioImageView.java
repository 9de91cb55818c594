/*
 * Sizes an image view from one of its sides times a ratio. Mode 1 takes the width from the spec
 * and sets the height to width times ratio. Mode 2 takes the height and sets the width to height
 * times ratio. Each result is capped by the max height or width, and mode 0 leaves measuring to
 * the superclass. The ratio and mode come from styled attributes at construction, and the setters
 * change them later.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import io.zenrolin.android.StyleableAttrs;

/**
 * Custom {@link ClickableImageView} implementation that provides an ability to measure this view based on
 * the provided ratio.
 *
 */
public class RatioImageView extends ClickableImageView {

    private float ratio;
    private int calculationMode;

    public RatioImageView(Context context) {
        super(context);
        calculationMode = 0;
        readAttributes(null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calculationMode = 0;
        readAttributes(attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        calculationMode = 0;
        readAttributes(attrs);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        calculationMode = 0;
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attributeSet) {
        // The ratio defaults to 1 and the mode to 0; any mode outside 0 to 2 throws.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, StyleableAttrs.RatioImageView);
        ratio = typedArray.getFloat(0, 1f);
        calculationMode = typedArray.getInt(1, 0);
        switch (calculationMode) {
            case 0:
            case 1:
            case 2:
                typedArray.recycle();
                break;
            default:
                throw new IllegalArgumentException("calculation mode must be set either to system, width or height");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;

        switch (calculationMode) {
            // For example, a 300px width and ratio 0.5 give height min(150, getMaxHeight()).
            case 1:
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = Math.min((int) (width * ratio), getMaxHeight());
                break;
            // In this mode the ratio is width over height, e.g. a 200px height and ratio 1.5 give
            // width 300 before the max-width cap.
            case 2:
                height = MeasureSpec.getSize(heightMeasureSpec);
                width = Math.min((int) (height * ratio), getMaxWidth());
                break;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }

        setMeasuredDimension(width, height);
    }

    public void setCalculationMode(int calculationMode) {
        // Values outside 0 to 2 are ignored and the mode stays unchanged; neither this method nor
        // setRatio requests a new layout.
        switch (calculationMode) {
            case 0:
            case 1:
            case 2:
                this.calculationMode = calculationMode;
                break;
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
