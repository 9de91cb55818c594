/*
 * Holds a plain TextView as a RecyclerView row for history feed subheaders.
 */
package io.zenrolin.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

public class SubheaderViewHolder extends RecyclerView.ViewHolder {

    public SubheaderViewHolder(TextView itemView) {
        super(itemView);
    }
}
