/*
 * Feeds rows of grouped collections into a RecyclerView through the header/footer base adapter,
 * and each row is a horizontal pager of collection cards. Each GroupedCollectionsView is created
 * with the group and collection listeners already set. Binding passes each row its group together
 * with the shared selection list, so cards can show as checked. Changes to the selection do not
 * notify the adapter, and rows show them only when they are rebound.
 */
package io.zenrolin.android.view.collections;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.zenrolin.android.view.HeaderFooterAdapter;

import java.util.ArrayList;

public class GroupedCollectionsAdapter extends HeaderFooterAdapter<GroupedCollections> {

    private ArrayList<String> selectedIds = new ArrayList<>();

    private GroupedCollectionsClickListenerCallback groupClickListener;
    private CollectionClickListener collectionClickListener;

    public GroupedCollectionsAdapter(GroupedCollectionsClickListenerCallback groupClickListener, CollectionClickListener collectionClickListener) {
        this.groupClickListener = groupClickListener;
        this.collectionClickListener = collectionClickListener;
    }

    public ArrayList<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * A null argument clears the current list. Otherwise the caller's list is kept by reference,
     * and each row's pager copies it when the row is bound.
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
                // The listeners are set once, when the view is created, because they are the same
                // for every row. Binding changes only the data.
                GroupedCollectionsView view = new GroupedCollectionsView(context);
                view.setOnGroupedCollectionsClickListener(groupClickListener);
                view.setOnCollectionItemClickListener(collectionClickListener);
                return new GroupedCollectionsViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        super.onBindViewHolder(viewHolder, position);

        if (viewHolder instanceof GroupedCollectionsViewHolder) {

            // The whole selection list goes to every row, and each row's pager marks only its own
            // nodes as checked.
            GroupedCollections groupedCollections = getItem(position);
            ((GroupedCollectionsViewHolder) viewHolder).bind(groupedCollections, selectedIds);
        }
    }
}
