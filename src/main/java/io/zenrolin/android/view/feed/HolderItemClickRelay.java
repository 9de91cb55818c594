/*
 * Forwards clicks from a feed item view to the holder's listener, adding the holder's current
 * adapter position.
 */
package io.zenrolin.android.view.feed;

class HolderItemClickRelay implements FeedItemViewClickListener {

    final FeedItemViewHolder holder;

    HolderItemClickRelay(FeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFeedItemClick(BaseFeedItemView v) {
        int adapterPosition = holder.getAdapterPosition();

        // -1 is RecyclerView.NO_POSITION, returned while the holder has no current position, for
        // example during removal; such clicks are dropped.
        if (adapterPosition != -1) {
            holder.feedItemListener.onFeedItemClick(adapterPosition, v);
        }
    }

    @Override
    public void onFeedItemPictureClick(BaseFeedItemView v, FeedItemPictureView pictureView) {
        int adapterPosition = holder.getAdapterPosition();

        if (adapterPosition != -1) {
            holder.feedItemListener.onFeedItemPictureClick(adapterPosition, v, pictureView);
        }
    }
}
