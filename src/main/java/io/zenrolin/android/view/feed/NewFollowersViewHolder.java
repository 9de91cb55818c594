/*
 * Typed holder for the new followers view; the base class routes its clicks to the listener.
 */
package io.zenrolin.android.view.feed;

public class NewFollowersViewHolder extends TypedFeedItemViewHolder<NewFollowerFeedItemView, NewFollowersFeedItem> {

    public NewFollowersViewHolder(NewFollowerFeedItemView view, FeedItemListener callback) {
        super(view, callback);
    }
}
