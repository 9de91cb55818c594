/*
 * Section adapter that adds a single header row, inflated from the given layout, to the suggestion
 * list. Position 0 maps to view type 1, and createViewHolder inflates the layout for that type
 * into a HeaderViewHolder. The header carries no data, so binding does nothing.
 */
package io.zenrolin.android;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.zenrolin.android.view.SectionAdapter;

public class UserSelectionHeaderAdapter extends SectionAdapter {

    private int headerLayoutRes;

    public UserSelectionHeaderAdapter(int headerLayoutRes) {
        super(1);
        this.headerLayoutRes = headerLayoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 1;
            default:
                // Any position other than 0 throws, because the header has only that one row.
                throw new IllegalStateException(
                        String.format("no view type for position %d", position)
                );
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(headerLayoutRes, parent, false);
                return new HeaderViewHolder(this, view);
        }
        // A view type other than 1 gets no holder and returns null.
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    }
}
