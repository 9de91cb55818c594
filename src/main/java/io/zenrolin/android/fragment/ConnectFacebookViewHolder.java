/*
 * Plain view holder for the connect row that keeps a reference to its adapter next to the item
 * view.
 */
package io.zenrolin.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ConnectFacebookViewHolder extends RecyclerView.ViewHolder {

    final ConnectFacebookAdapter adapter;

    public ConnectFacebookViewHolder(ConnectFacebookAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
