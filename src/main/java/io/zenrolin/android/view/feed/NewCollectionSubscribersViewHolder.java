package io.zenrolin.android.view.feed;

/**
 * Pairs NewCollectionSubscribersFeedItemView with its item for view type 4.
 */
public class NewCollectionSubscribersViewHolder extends FeedItemViewHolder2<NewCollectionSubscribersFeedItemView, NewCollectionSubscribersFeedItem> {

    public NewCollectionSubscribersViewHolder(NewCollectionSubscribersFeedItemView view, FeedItemListener callback) {
        super(view, callback);
    }
}
