/*
 * Forwards a tap on a pager page to a CollectionClickListener along with the node the page was
 * built for. The node is fixed at construction and is not looked up by position.
 */
package io.zenrolin.android.view.collections;

import android.view.View;

import io.zenrolin.android.api.CollectionNode;
import io.zenrolin.android.util.ItemClickHandler;

class CollectionNodeClickListener extends ItemClickHandler<CollectionClickListener> {

    private CollectionNode node;

    public CollectionNodeClickListener(CollectionClickListener clickListener, CollectionNode node) {
        super(clickListener);
        this.node = node;
    }

    @Override
    protected void onItemClick(CollectionClickListener clickListener, View v) {
        clickListener.onCollectionClick(v, node);
    }
}
