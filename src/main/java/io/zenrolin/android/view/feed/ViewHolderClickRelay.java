/*
 * Turns a view's click callbacks into listener calls that carry the holder's adapter position,
 * read at click time so moves after binding are reflected.
 */
package io.zenrolin.android.view.feed;

/**
 * Same relay as HolderItemClickRelay, but for TypedFeedItemViewHolder and its callback.
 */
class ViewHolderClickRelay implements FeedItemViewClickListener {

    final TypedFeedItemViewHolder holder;

    ViewHolderClickRelay(TypedFeedItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onFeedItemClick(BaseFeedItemView v) {
        int adapterPosition = holder.getAdapterPosition();

        // -1 means the holder has no current position, such as while it is being removed; the
        // click is then dropped.
        if (adapterPosition != -1) {
            holder.callback.onFeedItemClick(adapterPosition, v);
        }
    }

    @Override
    public void onFeedItemPictureClick(BaseFeedItemView v, FeedItemPictureView pictureView) {
        int adapterPosition = holder.getAdapterPosition();

        if (adapterPosition != -1) {
            holder.callback.onFeedItemPictureClick(adapterPosition, v, pictureView);
        }
    }
}
