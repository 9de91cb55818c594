/*
 * Makes position 0, the subheader, span every column and each other item one column. With 3
 * columns, the header fills a row and the results sit three per row.
 */
package io.zenrolin.android;

import android.support.v7.widget.GridLayoutManager;

class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final FindCollectionBaseActivity activity;

    HeaderSpanSizeLookup(FindCollectionBaseActivity activity) {

        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return position == 0 ?
                activity.columnCount : 1;
    }
}
