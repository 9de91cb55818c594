/*
 * Turns a click on a suggested-user row into an onItemClick call that carries the holder's current
 * adapter position.
 */
package io.zenrolin.android.view.users;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ViewHolderClickListener implements View.OnClickListener {

    final SuggestedUserViewHolder holder;

    ViewHolderClickListener(SuggestedUserViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int pos = holder.getAdapterPosition();
        // NO_POSITION means the holder is not bound to an adapter item at the moment, so the click
        // is dropped.
        if (pos != RecyclerView.NO_POSITION) {
            holder.listener.onItemClick(v, pos);
        }
    }
}
