/*
 * Feeds collection cards into a RecyclerView through the header/footer base adapter, and marks a
 * card as checked when its node id is in the selection list. createDataViewHolder builds one
 * CollectionViewHolder around a new CollectionGridItem and hands it the item click listener.
 * onBindViewHolder looks up the node and its checked state. The add, remove and set methods change
 * the selection without notifying the adapter, so rows show a change only when they are rebound.
 */
package io.zenrolin.android.view.collections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.view.HeaderFooterAdapter;

import java.util.ArrayList;

public class CollectionAdapter extends HeaderFooterAdapter<CollectionNode> {

    private ArrayList<String> selectedIds = new ArrayList<>();

    private CollectionItemClickListener clickListener;

    public CollectionAdapter(CollectionItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * A null argument clears the current list. A non-null list is kept by reference, not copied,
     * so later add and remove calls edit the caller's list, and the caller's own edits show up at
     * the next bind.
     */
    public void setSelectedIds(ArrayList<String> ids) {
        if (ids == null) {
            selectedIds.clear();
        } else {
            selectedIds = ids;
        }
    }

    public void addSelectedId(String id) {
        selectedIds.add(id);
    }

    public void removeSelectedId(String id) {
        selectedIds.remove(id);
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses the one view type -1, and createDataViewHolder matches on that same
        // value.
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(Context context, ViewGroup parent, int viewType) {
        switch (viewType) {
            case -1:
                return new CollectionViewHolder(new CollectionGridItem(context), clickListener);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        super.onBindViewHolder(viewHolder, position);

        if (viewHolder instanceof CollectionViewHolder) {

            CollectionNode collectionNode = getItem(position);
            // The checked state is a linear contains scan over the selection, matched on the
            // node's _id.
            boolean isCheck = selectedIds.contains(collectionNode._id);

            ((CollectionViewHolder) viewHolder).bind(collectionNode, isCheck);
        }
    }
}
