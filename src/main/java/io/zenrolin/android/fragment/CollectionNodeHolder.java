/*
 * Plain holder for a list of collection nodes; the no-argument constructor leaves the list null.
 */
package io.zenrolin.android.fragment;

import io.zenrolin.android.api.CollectionNode;

import java.util.List;

class CollectionNodeHolder {

    List<CollectionNode> nodes;

    public CollectionNodeHolder() {
    }

    public CollectionNodeHolder(List<CollectionNode> nodes) {
        this.nodes = nodes;
    }

}
