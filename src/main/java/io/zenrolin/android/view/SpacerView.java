/*
 * A blank view whose measured height is a set pixel value and whose width is whatever size the
 * parent's width spec offers.
 */
package io.zenrolin.android.view;

import android.content.Context;
import android.view.View;

public class SpacerView extends View {

    private int height;

    public SpacerView(Context context) {
        super(context);
    }

    public void setHeight(int height) {
        this.height = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
