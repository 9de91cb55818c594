/*
 * Handles taps on rows of the profile history feed by looking up the tapped item in the fragment's
 * adapter and opening the picture through the fragment. Picture items open with their picture
 * view, picture and activity. Other feed types only produce a warning, and taps on the picture
 * view itself are ignored.
 */
package io.zenrolin.android.fragment;

import io.zenrolin.android.fragment.ProfileHistoryFeedFragment.HistoryFeedItem;
import io.zenrolin.android.util.Logger;
import io.zenrolin.android.view.feed.BaseFeedItemView;
import io.zenrolin.android.view.feed.FeedItem;
import io.zenrolin.android.view.feed.FeedItemListener;
import io.zenrolin.android.view.feed.BasePictureFeedItemView;
import io.zenrolin.android.view.feed.FeedItemPictureView;
import io.zenrolin.android.view.feed.PictureFeedItem;

class HistoryFeedClickListener implements FeedItemListener {

    final ProfileHistoryFeedFragment fragment;

    HistoryFeedClickListener(ProfileHistoryFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedItemClick(int position, BaseFeedItemView view) {
        // The position indexes the fragment's adapter, so it must match the adapter's current
        // list.
        HistoryFeedItem historyFeedItem = fragment.adapter.getItem(position);
        FeedItem feedItem = historyFeedItem.getFeedItem();
        switch (feedItem.type) {
            case FeedItem.TYPE_PICTURE: {
                // The cast assumes picture rows are laid out as BasePictureFeedItemView.
                BasePictureFeedItemView itemView = (BasePictureFeedItemView) view;
                PictureFeedItem pictureFeedItem = (PictureFeedItem) feedItem;
                fragment.openPicture(itemView.getPictureView(),
                        pictureFeedItem.picture, pictureFeedItem.activity);
                break;
            }
            default: {
                // Non-picture items cannot open anything, so the type is logged at WARN level and
                // the click is dropped.
                if (Logger.isLoggableLevel(android.util.Log.WARN)) {
                    Logger.warn("ProfileHistoryFeedFragment",
                            "[onFeedItemClicked] feedItem.type must be TYPE_PICTURE but is ",
                            feedItem.type);
                }
                break;
            }
        }
    }

    /**
     * Left empty, so picture-area taps do nothing beyond what onFeedItemClick does.
     */
    @Override
    public void onFeedItemPictureClick(int position, BaseFeedItemView view, FeedItemPictureView
            pictureView) {
    }
}
