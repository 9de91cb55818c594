package io.zenrolin.android.fragment;

import java.lang.ref.WeakReference;

import io.zenrolin.android.view.deck.PictureTransitionView;
import io.zenrolin.android.view.feed.BaseFeedItemView;
import io.zenrolin.android.view.feed.BasePictureFeedItemView;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.FeedItemListener;
import io.zenrolin.android.view.feed.FeedItemPictureView;
import io.zenrolin.android.view.feed.FeedPictureOpener;
import io.zenrolin.android.view.feed.PictureFeedItem;

/**
 * Opens a tapped picture of the collection feed full screen. The opened view is kept in the
 * fragment, which removes it again in onDestroyView.
 */
class ItemClickHandler implements FeedItemListener {

    final CollectionFragment fragment;

    ItemClickHandler(CollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedItemClick(int position, BaseFeedItemView view) {
        FeedItem item = fragment.feedAdapter.getItem(position);
        // A collection feed holds picture items only.
        if (item.type == 1) {
            PictureFeedItem pictureItem = (PictureFeedItem) item;
            PictureTransitionView windowView = FeedPictureOpener.openPictureView(
                    fragment.getActivity(),
                    ((BasePictureFeedItemView) view).getPictureView(),
                    pictureItem.picture,
                    pictureItem.activity,
                    4,
                    "collectionprofile/open-context-view",
                    "collection-profile");
            if (windowView != null) {
                fragment.windowViewRef = new WeakReference<>(windowView);
            }
        }
    }

    /**
     * Single pictures inside an item are tapped only in retaps items, which a collection feed
     * does not hold.
     */
    @Override
    public void onFeedItemPictureClick(int position, BaseFeedItemView feedItem,
            FeedItemPictureView pictureView) {
    }
}
