/*
 * Wraps the grouped collections list so the profile cache can store and return it as one object.
 */
package io.zenrolin.android.fragment;

import io.zenrolin.android.view.collections.GroupedCollections;

import java.util.List;

class CachedCollections {

    List<GroupedCollections> collections;

    public CachedCollections() {
    }

    public CachedCollections(List<GroupedCollections> collections) {
        this.collections = collections;
    }

}
