/*
 * Feeds follow suggestions into a RecyclerView through HeaderFooterAdapter and tracks which
 * suggested users are selected, by user id. Every data row gets view type -1, which
 * createDataViewHolder maps to a SuggestedUserViewHolder wired to the click listener.
 * onBindViewHolder then passes each suggestion to that holder together with whether its user id is
 * in the selection list.
 */
package io.zenrolin.android.view.users;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.zenrolin.android.api.FollowSuggestions;
import io.zenrolin.android.view.HeaderFooterAdapter;

import java.util.ArrayList;

public class SuggestedUserAdapter extends HeaderFooterAdapter<FollowSuggestions.Suggestion> {
    private OnItemClickListener itemClickListener;
    private ArrayList<String> selectedUserIds = new ArrayList<>();

    public SuggestedUserAdapter(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList<String> getSelectedUserIds() {
        return selectedUserIds;
    }

    /**
     * A null argument empties the current list; otherwise the caller's list object itself becomes
     * the selection, so later changes made through either reference are shared.
     */
    public void setSelectedUserIds(ArrayList<String> selectedUserIds) {
        if (selectedUserIds == null) {
            this.selectedUserIds.clear();
        } else {
            this.selectedUserIds = selectedUserIds;
        }
    }

    public void addSelectedUserId(String userId) {
        this.selectedUserIds.add(userId);
    }

    public void removeSelectedUserId(String userId) {
        this.selectedUserIds.remove(userId);
    }

    @Override
    protected int getDataItemViewType(int dataPosition) {
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(Context context, ViewGroup parent, int viewType) {
        if(viewType == -1) {
            return new SuggestedUserViewHolder(new SuggestedUserItemView(context), itemClickListener);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        if (holder instanceof SuggestedUserViewHolder) {
            FollowSuggestions.Suggestion item = getItem(position);
            // Selection is matched on user._id with ArrayList.contains, which compares by equals.
            boolean isSelected = selectedUserIds.contains(item.user._id);
            ((SuggestedUserViewHolder) holder).bind(item, isSelected);
        }
    }
}
