/*
 * Overflow handler for CollectionFragment's feed. For a picture item it shows a popup with one
 * entry, anchored at the tapped overflow view. Choosing the entry hands the fragment and the
 * picture's id to RemovePictureClickListener.
 */
package io.zenrolin.android.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.View;

import io.zenrolin.android.R;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.OverflowClickListener;
import io.zenrolin.android.view.feed.PictureFeedItem;

/**
 * Overflow menu of a picture in the owner's own collection: it offers to remove the picture
 * from the collection.
 */
class OwnerActionHandler implements OverflowClickListener {

    final CollectionFragment fragment;

    OwnerActionHandler(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOverflowClick(View overflowView, int position) {
        FeedItem item = fragment.feedAdapter.getItem(position);
        // Items of any other type get no menu; type 1 marks the picture items that are cast below.
        if (item.type != 1) {
            return;
        }
        PopupMenu popup = new PopupMenu(overflowView.getContext(), overflowView);
        // The entry has no item id, so the listener treats any click in this menu as "remove".
        popup.getMenu().add(R.string.collection_remove_from_collection);
        popup.setOnMenuItemClickListener(new RemovePictureClickListener(fragment,
                ((PictureFeedItem) item).picture._id));
        popup.show();
    }
}
