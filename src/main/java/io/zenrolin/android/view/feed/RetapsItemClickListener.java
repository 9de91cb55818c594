/*
 * Forwards a click on one grid picture to the owning card's FeedItemViewClickListener, passing the
 * card and the clicked FeedItemPictureView. Clicks are ignored while no listener is set.
 */
package io.zenrolin.android.view.feed;

import android.view.View;

class RetapsItemClickListener implements View.OnClickListener {
    final RetapsFeedItemView owner;

    RetapsItemClickListener(RetapsFeedItemView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.onFeedItemPictureClick(this.owner, ((FeedItemPictureView) v));
        }
    }

}
