package io.zenrolin.android.view.feed;

import android.view.View;

/**
 * Binds the item again on the first layout change after a bind made before the card was laid out,
 * so the hero is loaded once it has a size.
 */
class ValuesBinder implements View.OnLayoutChangeListener {

    final NewCollectionSubscribersFeedItemView view;
    final NewCollectionSubscribersFeedItem item;

    ValuesBinder(NewCollectionSubscribersFeedItemView view, NewCollectionSubscribersFeedItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so the item is bound again only once.
        view.removeOnLayoutChangeListener(this);
        view.bindValues(item);
    }
}
