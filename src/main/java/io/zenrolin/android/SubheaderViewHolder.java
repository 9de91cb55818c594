/*
 * Holds the subheader TextView, which is also the holder's root view, so FindCollectionAdapter can
 * set its text when binding.
 */
package io.zenrolin.android;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

class SubheaderViewHolder extends RecyclerView.ViewHolder {

    TextView label;

    final FindCollectionAdapter adapter;

    public SubheaderViewHolder(FindCollectionAdapter adapter, TextView label) {
        super(label);
        this.adapter = adapter;
        this.label = label;
    }

}
