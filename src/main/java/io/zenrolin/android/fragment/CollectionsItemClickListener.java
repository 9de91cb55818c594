/*
 * Opens the collection screen for a tapped item of a collections list. It reads the node from the
 * fragment's adapter and sends the node's id, name and color to CollectionActivity as extras, and
 * the owner's kind may add an up-navigation extra. The activity serves as the intent's context,
 * but the fragment starts the activity.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.CollectionActivity;
import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.view.collections.CollectionItemClickListener;

class CollectionsItemClickListener implements CollectionItemClickListener {

    final BaseCollectionsFragment fragment;

    CollectionsItemClickListener(BaseCollectionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View v, int position) {
        // The clicked position is passed straight to the adapter's getItem.
        CollectionNode node = fragment.adapter.getItem(position);
        // The extras use plain string keys, so CollectionActivity has to read back exactly these
        // strings.
        Intent intent = new Intent(fragment.getActivity(), CollectionActivity.class);
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_ID", node._id);
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_NAME", node.name);
        intent.putExtra("io.zenrolin.android.extra.COLLECTION_COLOR", node.color);
        // The up-navigation extra depends on the owner kind: 2 for users, 1 for pages; other kinds
        // add no extra.
        switch (node.owner.kind) {
            case USER:
                intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 2);
                break;
            case PAGE:
                intent.putExtra("io.zenrolin.android.extra.UP_NAVIGATION_HOME_ID", 1);
                break;
        }
        fragment.startActivity(intent);
    }
}
