/*
 * Opens FollowersFollowingsActivity to list a collection's subscribers when the header's follower
 * count is tapped. The header's profile is read at click time, so the list is for the collection
 * bound most recently.
 */
package io.zenrolin.android.view.collections;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.FollowersFollowingsActivity;
import io.zenrolin.android.R;
import io.zenrolin.android.fragment.UserListFragment;

class FollowersClickListener implements View.OnClickListener {
    final CollectionHeaderView header;

    FollowersClickListener(CollectionHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {

        if (header.profile == null) {
            return;
        }

        Intent intent = new Intent(header.getContext(), FollowersFollowingsActivity.class);
        // The extras carry the list type, the collection id to load, a title from the followers
        // string and the collection name as the subtitle.
        intent.putExtra("io.zenrolin.android.extra.TYPE", UserListFragment.TYPE_COLLECTION_SUBSCRIBERS);
        intent.putExtra("io.zenrolin.android.extra.TYPE_ID", header.profile.collection_node._id);
        intent.putExtra("io.zenrolin.android.extra.TITLE", header.getResources().getString(R.string.followers));
        intent.putExtra("io.zenrolin.android.extra.SUBTITLE", header.profile.collection_node.name);
        header.getContext().startActivity(intent);
    }
}
