/*
 * Position-free click callbacks that a feed item view reports to.
 */
package io.zenrolin.android.view.feed;

interface FeedItemViewClickListener {
    void onFeedItemClick(BaseFeedItemView feedItem);
    void onFeedItemPictureClick(BaseFeedItemView feedItem, FeedItemPictureView pictureView);
}
