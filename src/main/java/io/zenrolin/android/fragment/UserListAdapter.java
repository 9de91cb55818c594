/*
 * Binds UserNode items to single-line user rows inside a HeaderFooterAdapter, which also holds the
 * header set by UserListFragment. Each data row gets a UserViewHolder, which reads the fragment's
 * pending follow requests through the fragment field.
 */
package io.zenrolin.android.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.zenrolin.android.R;
import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.view.HeaderFooterAdapter;
import io.zenrolin.android.view.SingleLineUserListItemView;

class UserListAdapter extends HeaderFooterAdapter<UserNode> {

    /**
     * Kept so UserViewHolder can reach the fragment's awaitingResponses list and pass the fragment
     * to UserClickListener.
     */
    final UserListFragment fragment;

    UserListAdapter(UserListFragment f) {
        fragment = f;
    }

    @Override
    protected int getDataItemViewType(int dataPos) {
        // Every data row uses the same view type, 2, so one holder kind is created for all users.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder createDataViewHolder(final Context context, final ViewGroup parent,
                                                        final int type) {
        // The cast holds only while the root of list_item_single_line_user is a
        // SingleLineUserListItemView.
        final SingleLineUserListItemView itemView
                = (SingleLineUserListItemView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_single_line_user, parent, false);

        return new UserViewHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, then only UserViewHolder instances get a user. Holders of
        // any other kind, such as the spacer header, are left to the base class.
        super.onBindViewHolder(holder, position);

        if (holder instanceof UserViewHolder) {
            final UserNode item = getItem(position);
            ((UserViewHolder) holder).bind(item);
        }
    }
}
