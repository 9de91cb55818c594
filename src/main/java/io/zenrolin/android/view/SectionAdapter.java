/*
 * A fixed-size block of rows that HeaderFooterAdapter uses as a header or footer. Positions passed
 * in are relative to the section, and a null result from createViewHolder hands the view type on.
 */
package io.zenrolin.android.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public abstract class SectionAdapter {
    private int count;

    public SectionAdapter(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public abstract int getItemViewType(int position);

    public abstract RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(RecyclerView.ViewHolder holder, int position);
}
