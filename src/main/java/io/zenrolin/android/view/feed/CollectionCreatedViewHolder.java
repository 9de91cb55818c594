/*
 * Binds a CollectionCreatedFeedItemView to the typed holder base, which wires its clicks to the
 * listener.
 */
package io.zenrolin.android.view.feed;

public class CollectionCreatedViewHolder extends TypedFeedItemViewHolder<CollectionCreatedFeedItemView, CollectionCreatedFeedItem> {

    public CollectionCreatedViewHolder(CollectionCreatedFeedItemView view, FeedItemListener callback) {
        super(view, callback);
    }
}
