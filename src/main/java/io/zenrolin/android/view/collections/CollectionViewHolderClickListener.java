/*
 * Turns a tap on a card into the holder's current adapter position and passes it to the holder's
 * item listener. NO_POSITION, for example while a removal or layout update is pending, is dropped.
 */
package io.zenrolin.android.view.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class CollectionViewHolderClickListener implements View.OnClickListener {

    final CollectionViewHolder holder;

    CollectionViewHolderClickListener(CollectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int pos = holder.getAdapterPosition();

        if (pos != RecyclerView.NO_POSITION) {
            holder.clickListener.onItemClick(view, pos);
        }
    }
}
