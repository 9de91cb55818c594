/*
 * Backs the collection list with its own list of CollectionNode, which setCollections replaces as
 * a whole. getView reuses a recycled CollectionItemView when one is passed in, or creates a new
 * one, and binds the node at that position. Positions are adapter positions, so a caller whose
 * ListView has header rows must subtract the header count first.
 */
package io.zenrolin.android.view.retap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.view.CollectionItemView;

import java.util.ArrayList;
import java.util.List;

class CollectionAdapter extends BaseAdapter {

    /**
     * Package-private so RetapDialog and CollectionClickListener can read the entries directly.
     */
    List<CollectionNode> collections = new ArrayList<>();

    @Override
    public Object getItem(int position) {
        return getCollection(position);
    }

    public void setCollections(List<CollectionNode> collections) {
        // Clearing first means a null argument leaves the adapter empty instead of keeping stale
        // entries.
        this.collections.clear();
        if(collections != null) this.collections.addAll(collections);
    }

    @Override
    public int getCount() {
        return collections == null ? 0 : collections.size();
    }

    public CollectionNode getCollection(int position) {
        return collections.get(position);
    }

    @Override
    public long getItemId(int position) {
        // IDs are just positions, so they do not follow an item across setCollections calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CollectionItemView view;

        if(convertView == null) {
            view = new CollectionItemView(parent.getContext());
        } else {
            view = (CollectionItemView) convertView;
        }

        view.bind(collections.get(position));

        return view;
    }
}
