/*
 * Reports clicks to the holder's overflow listener along with the holder's current adapter
 * position.
 */
package io.zenrolin.android.view.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HolderViewClickListener implements View.OnClickListener {

    final FeedItemViewHolder holder;

    HolderViewClickListener(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        final int position = holder.getAdapterPosition();
        // Clicks with no current position, such as during removal, are dropped.
        if (position != RecyclerView.NO_POSITION) {
            holder.overflowListener.onOverflowClick(v, position);
        }
    }
}
