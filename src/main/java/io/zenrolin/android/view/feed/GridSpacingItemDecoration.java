/*
 * Gives grid cells in a RecyclerView equal gaps between them and around the outside. Leading
 * header positions and trailing footer positions get no offsets. Rows and columns are counted from
 * the first position after the headers.
 */
package io.zenrolin.android.view.feed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Helper class  to deal with Grid spacing. Applies "square" spacing to border grid items.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int headerCount;
    private int footerCount;
    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spacing, int spanCount, int headerCount, int footerCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.headerCount = headerCount;
        this.footerCount = footerCount;
    }

    /**
     * The new count is read on the next getItemOffsets pass; this setter does not itself request a
     * relayout.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition returns NO_POSITION (-1) for a view not bound to the adapter.
        // With a non-negative headerCount, that falls into the header branch and the view gets no
        // offsets.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        applyOffsets(outRect, position, itemCount, headerCount, footerCount, spanCount, spacing);
    }

    /**
     * Takes plain numbers and no RecyclerView state. spanCount must be positive, because the
     * modulo and division below throw ArithmeticException for zero.
     */
    public static void applyOffsets(Rect outRect, int position, int itemCount, int headerCount, int footerCount, int spanCount, int spacing) {
        if (position < headerCount) {
            outRect.setEmpty();
            return;
        }

        if (position >= (itemCount - footerCount)) {
            outRect.setEmpty();
            return;
        }

        // Inner edges get half the spacing, so two neighbouring cells add up to one full gap. With
        // spacing 8 and span 3, the three columns get left and right offsets of 8/4, 4/4 and 4/8.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        if ((position - headerCount) % spanCount == 0) {
            outRect.left = spacing;
        }
        if ((position - headerCount) % spanCount == (spanCount - 1)) {
            outRect.right = spacing;
        }

        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;
        if (position - headerCount < spanCount) {
            outRect.top = spacing;
        }
        // With 7 grid items and span 3, (7 - 1) / 3 = 2, so only items in the last row (row 2)
        // get the full bottom spacing.
        if ((position - headerCount) / spanCount >= (itemCount - headerCount - footerCount - 1) / spanCount) {
            outRect.bottom = spacing;
        }
    }
}
