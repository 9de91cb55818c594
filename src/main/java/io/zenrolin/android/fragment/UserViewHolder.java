/*
 * Holds one user row and, on each bind, gives the row its user and pending-request flag and a
 * click listener for that user.
 */
package io.zenrolin.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.zenrolin.android.api.UserNode;
import io.zenrolin.android.view.SingleLineUserListItemView;

public class UserViewHolder extends RecyclerView.ViewHolder {

    final UserListAdapter adapter;
    SingleLineUserListItemView itemView;

    public UserViewHolder(UserListAdapter a, View view) {
        super(view);
        adapter = a;
        itemView = (SingleLineUserListItemView) view;
    }

    public void bind(UserNode user) {
        // The flag is 1 while the user's id is in the fragment's awaitingResponses list, and 0
        // otherwise.
        itemView.bind(user, adapter.fragment.awaitingResponses.contains(user._id) ? 1 : 0);
        // A new listener is set on every bind, so a recycled row opens the user it currently shows
        // rather than an earlier one.
        itemView.setOnClickListener(new UserClickListener(adapter.fragment, user._id));
    }
}
