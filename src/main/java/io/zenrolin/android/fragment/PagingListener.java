package io.zenrolin.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import io.zenrolin.android.util.AccountHelper;
import io.zenrolin.android.view.SectionAdapter;
import io.zenrolin.android.view.collections.CollectionHeaderView;

/**
 * Header section of the collection feed: one CollectionHeaderView bound to the fragment's
 * profile. View type 1 stays clear of the feed's picture types (negative) and of the footer's
 * type 2.
 */
class PagingListener extends SectionAdapter {

    final CollectionFragment fragment;

    PagingListener(CollectionFragment fragment, int count) {
        super(count);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Other view types belong to the footer or the feed items.
        if (viewType == 1) {
            return new HeaderViewHolder(new CollectionHeaderView(parent.getContext()));
        }
        return null;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The owner gets no follow button for their own collection.
        boolean ownCollection = fragment.profile != null
                && fragment.profile.collection_node != null
                && fragment.profile.collection_node.owner != null
                && AccountHelper.isCurrentUser(fragment.getActivity(),
                        fragment.profile.collection_node.owner._id);
        ((CollectionHeaderView) holder.itemView).bind(fragment.profile, !ownCollection);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        HeaderViewHolder(CollectionHeaderView itemView) {
            super(itemView);
        }
    }
}
