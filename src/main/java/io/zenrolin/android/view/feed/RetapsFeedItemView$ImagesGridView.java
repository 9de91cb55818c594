package io.zenrolin.android.view.feed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.api.Feed$RetapsItem$Activity;

import java.util.List;

/**
 * Lays out one to four children in fixed patterns: one 16:9 tile, two squares side by side, two
 * squares above a full-width 16:9 tile, or a 2x2 grid of squares. Any other child count gets
 * height 0 and its children are neither measured nor laid out.
 */
public class RetapsFeedItemView$ImagesGridView extends ViewGroup {

    private int gapSize;
    private List<Feed$RetapsItem$Activity> items;

    public RetapsFeedItemView$ImagesGridView(Context context) {
        super(context);
    }

    public RetapsFeedItemView$ImagesGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RetapsFeedItemView$ImagesGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RetapsFeedItemView$ImagesGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int childrenCount = getChildCount();

        // The width is taken from the spec size whatever its mode, so the parent must supply a
        // definite width.
        int totalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = 0;
        switch (childrenCount) {
            case 1:
                // For example, width 1080 gives height 1080 * 9 / 16 = 607, with the .5 truncated.
                totalHeight = totalWidth * 9 / 16;
                measureChild(0, totalWidth, totalHeight);
                break;
            case 2:
                // With width 1080 and gap 4, each tile is (1080 - 4) / 2 = 538 px square.
                int childWidth = (totalWidth - gapSize) / 2;
                totalHeight = childWidth;
                measureChild(0, childWidth, totalHeight);
                measureChild(1, childWidth, totalHeight);
                break;
            case 3:
                childWidth = (totalWidth - gapSize) / 2;
                int childHeight = totalWidth * 9 / 16;
                // Squares, gap, then a 16:9 strip: 538 + 4 + 607 = 1149 for width 1080.
                totalHeight = childWidth + childHeight + gapSize;
                measureChild(0, childWidth, childWidth);
                measureChild(1, childWidth, childWidth);
                measureChild(2, totalWidth, childHeight);
                break;
            case 4:
                childWidth = (totalWidth - gapSize) / 2;
                // Height equals width, so two rows plus the gap fill it: 538 + 4 + 538 = 1080.
                totalHeight = totalWidth;
                measureChild(0, childWidth, childWidth);
                measureChild(1, childWidth, childWidth);
                measureChild(2, childWidth, childWidth);
                measureChild(3, childWidth, childWidth);
                break;
        }

        setMeasuredDimension(totalWidth, totalHeight);
    }

    /**
     * Forces the child to exactly the given size.
     */
    private void measureChild(int i, int childWidth, int childHeight) {
        View child = getChildAt(i);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(childHeight, View.MeasureSpec.EXACTLY);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childrenCount = getChildCount();
        switch (childrenCount) {
            case 1:
                layoutChild(0, 0, 0);
                break;
            case 2:
                layoutChild(0, 0, 0);
                // Later tiles are placed from child 0's laid-out edges, so child 0 must be laid
                // out first.
                layoutChild(1, getChildAt(0).getRight() + gapSize, 0);
                break;
            case 3:
                layoutChild(0, 0, 0);
                layoutChild(1, getChildAt(0).getRight() + gapSize, 0);
                layoutChild(2, 0, getChildAt(0).getBottom() + gapSize);
                break;
            case 4:
                layoutChild(0, 0, 0);
                layoutChild(1, getChildAt(0).getRight() + gapSize, 0);
                layoutChild(2, 0, getChildAt(0).getBottom() + gapSize);
                // Child 3 takes child 1's column and child 2's row.
                layoutChild(3, getChildAt(1).getLeft(), getChildAt(2).getTop());
                break;
        }

        // Pictures are bound on the first layout after bindItems, once the tiles have their final
        // sizes. items is then cleared so later layout passes do not bind them again.
        if (items != null) {
            bindPictures(items);
            items = null;
        }
    }

    private void layoutChild(int i, int left, int top) {
        View child = getChildAt(i);
        int right = left + child.getMeasuredWidth();
        int bottom = top + child.getMeasuredHeight();

        child.layout(left, top, right, bottom);
    }

    public void setGapSize(int gapSize) {
        this.gapSize = gapSize;
    }

    /**
     * More than four items throws. Tiles are rebuilt here, but their pictures are set in onLayout.
     */
    public void bindItems(List<Feed$RetapsItem$Activity> items, View.OnClickListener itemClickListener) {
        if (items.size() > 4) {
            throw new IllegalArgumentException("ImagesGridView supports only up to 4 child views");
        }

        removeAllViews();

        if (items != null) {
            this.items = items;
            for (int i = 0; i < items.size(); i++) {
                FeedItemPictureView view = new FeedItemPictureView(getContext());
                view.setOnClickListener(itemClickListener);

                // Each tile fetches its own drawable, because one Drawable instance holds only a
                // single callback view.
                int[] attrs = new int[]{android.R.attr.selectableItemBackground};
                TypedArray a = getContext().obtainStyledAttributes(attrs);
                Drawable selectableItemBackground = a.getDrawable(0);
                a.recycle();

                view.setForeground(selectableItemBackground);

                addView(view);
            }
        }
    }

    /**
     * Relies on child i having been created for item i in bindItems.
     */
    private void bindPictures(List<Feed$RetapsItem$Activity> items) {
        for (int i = 0; i < items.size(); i++) {
            FeedItemPictureView child = (FeedItemPictureView) getChildAt(i);
            child.setPicture(items.get(i).picture);
        }
    }
}
