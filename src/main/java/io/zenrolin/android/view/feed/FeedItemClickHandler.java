/*
 * Click listener that forwards a click on a feed item view to that view's listener field, and does
 * nothing while that field is null.
 */
package io.zenrolin.android.view.feed;

import android.view.View;

class FeedItemClickHandler implements View.OnClickListener {

    final BaseFeedItemView feedItem;

    FeedItemClickHandler(BaseFeedItemView feedItem) {
        this.feedItem = feedItem;
    }

    @Override
    public void onClick(View v) {
        if (feedItem.listener != null) {
            feedItem.listener.onFeedItemClick(feedItem);
        }
    }
}
