/*
 * Holds a collection list in a concrete class so the disk cache can store and restore it as one
 * object.
 */
package io.zenrolin.android.view.retap;

import io.zenrolin.android.api.CollectionNode;

import java.util.List;

public class CollectionsCache {
    public List<CollectionNode> collections;

    public CollectionsCache(List<CollectionNode> collections) {
        this.collections = collections;
    }
}
