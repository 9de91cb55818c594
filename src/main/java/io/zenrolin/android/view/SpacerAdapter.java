/*
 * Section adapter that produces blank spacer views of one fixed pixel height under a single view
 * type supplied by the caller.
 */
package io.zenrolin.android.view;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class SpacerAdapter extends SectionAdapter {

    private final int viewType;
    private final int height;

    public SpacerAdapter(int viewType, int height) {
        super(1);
        this.viewType = viewType;
        this.height = height;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, which is the value createViewHolder checks
        // against.
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Any other view type gets null back, so callers must only ask for this adapter's own
        // type.
        RecyclerView.ViewHolder vh = null;
        if (this.viewType == viewType) {
            SpacerView spacerView = new SpacerView(parent.getContext());
            spacerView.setHeight(height);
            vh = new SpacerViewHolder(this, spacerView);
        }
        return vh;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // no op
    }
}
