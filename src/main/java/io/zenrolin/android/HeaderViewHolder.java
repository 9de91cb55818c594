/*
 * Holds the inflated header row of the user selection list together with the header adapter that
 * created it.
 */
package io.zenrolin.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HeaderViewHolder extends RecyclerView.ViewHolder {

    final UserSelectionHeaderAdapter adapter;

    public HeaderViewHolder(UserSelectionHeaderAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
