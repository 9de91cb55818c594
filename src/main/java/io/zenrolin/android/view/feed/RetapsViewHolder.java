/*
 * Typed holder for the retaps view; the base class routes its clicks onward.
 */
package io.zenrolin.android.view.feed;

public class RetapsViewHolder extends TypedFeedItemViewHolder<RetapsFeedItemView, RetapsFeedItem> {

    public RetapsViewHolder(RetapsFeedItemView view, FeedItemListener callback) {
        super(view, callback);
    }
}
