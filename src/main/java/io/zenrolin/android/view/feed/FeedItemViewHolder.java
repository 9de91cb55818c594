/*
 * Holds one feed item view and wires its click and overflow events to the adapter-level listeners
 * through relay objects. Those relays are built in field initializers, which run before the
 * constructor body. A relay is attached only when the matching listener is non-null, so with no
 * overflow listener the overflow button stays hidden when bindItem runs.
 */
package io.zenrolin.android.view.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FeedItemViewHolder extends RecyclerView.ViewHolder {

    // Listens to the feed item view's click events
    private FeedItemViewClickListener viewClickListener = new HolderItemClickRelay(this);
    private BasePictureFeedItemView feedItemView;
    FeedItemListener feedItemListener;

    // Optional overflow support
    private View.OnClickListener overflowClickListener = new HolderViewClickListener(this);
    OverflowClickListener overflowListener;

    public FeedItemViewHolder(BasePictureFeedItemView feedItemView, FeedItemListener feedItemListener, OverflowClickListener overflowListener) {
        super(feedItemView);

        this.feedItemView = feedItemView;

        if (feedItemListener != null) {
            this.feedItemListener = feedItemListener;
            this.feedItemView.setOnFeedItemViewClickListener(viewClickListener);
        }

        if (overflowListener != null) {
            this.overflowListener = overflowListener;
            this.feedItemView.setOnOverflowClickListener(overflowClickListener);
        }
    }

    public void bindItem(PictureFeedItem pictureFeedItem) {
        feedItemView.bindItem(pictureFeedItem);
    }
}
