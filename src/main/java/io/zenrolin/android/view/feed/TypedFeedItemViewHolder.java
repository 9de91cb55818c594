/*
 * Base holder keeping its typed view and listener, with the view's clicks relayed to that
 * listener.
 */
package io.zenrolin.android.view.feed;

import android.support.v7.widget.RecyclerView;

public abstract class TypedFeedItemViewHolder<V extends BaseFeedItemView, T extends FeedItem> extends RecyclerView.ViewHolder {

    protected V v;
    FeedItemListener callback;

    public TypedFeedItemViewHolder(V view, FeedItemListener callback) {
        super(view);

        this.v = view;
        this.callback = callback;

        view.setOnFeedItemViewClickListener(clickListener);
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor registers it.
     */
    private FeedItemViewClickListener clickListener = new ViewHolderClickRelay(this);

    public V getView() {
        return v;
    }
}
