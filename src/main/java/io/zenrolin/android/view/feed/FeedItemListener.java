/*
 * Callbacks for clicks on a whole feed item or on its picture, each with the adapter position.
 */
package io.zenrolin.android.view.feed;

public interface FeedItemListener {
    void onFeedItemClick(int position, BaseFeedItemView view);
    void onFeedItemPictureClick(int position, BaseFeedItemView feedItem, FeedItemPictureView pictureView);
}
