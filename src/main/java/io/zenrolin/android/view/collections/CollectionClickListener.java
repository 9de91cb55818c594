/*
 * Callback for a tap on a collection, receiving the tapped view and its node.
 */
package io.zenrolin.android.view.collections;

import android.view.View;

import io.zenrolin.android.api.CollectionNode;

public interface CollectionClickListener {
    void onCollectionClick(View v, CollectionNode node);
}
