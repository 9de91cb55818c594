/*
 * Typed holder for the new collection subscribers view; the base class routes its clicks to the
 * given listener.
 */
package io.zenrolin.android.view.feed;

public class NewCollectionSubscribersViewHolder extends TypedFeedItemViewHolder<NewCollectionSubscribersFeedItemView, NewCollectionSubscribersFeedItem> {

    public NewCollectionSubscribersViewHolder(NewCollectionSubscribersFeedItemView view, FeedItemListener callback) {
        super(view, callback);
    }
}
