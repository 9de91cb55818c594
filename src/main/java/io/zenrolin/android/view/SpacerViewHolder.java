/*
 * Holds a spacer item view together with the adapter that created it.
 */
package io.zenrolin.android.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class SpacerViewHolder extends RecyclerView.ViewHolder {

    final SpacerAdapter adapter;

    public SpacerViewHolder(SpacerAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
