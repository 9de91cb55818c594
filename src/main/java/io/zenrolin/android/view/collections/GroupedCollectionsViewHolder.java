/*
 * Holds one GroupedCollectionsView row for GroupedCollectionsAdapter and forwards each bind to it
 * with the group and the selection list.
 */
package io.zenrolin.android.view.collections;

import android.support.v7.widget.RecyclerView;

import java.util.List;

class GroupedCollectionsViewHolder extends RecyclerView.ViewHolder{

    private GroupedCollectionsView view;

    public GroupedCollectionsViewHolder(GroupedCollectionsView itemView) {
        super(itemView);
        this.view = itemView;
    }

    public void bind(GroupedCollections groupedCollections, List<String> selectedIds) {
        view.bind(groupedCollections, selectedIds);
    }
}
