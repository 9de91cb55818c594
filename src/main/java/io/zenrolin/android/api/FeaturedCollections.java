/*
 * The reply listing featured collections, held under one collections key.
 */
package io.zenrolin.android.api;

import java.util.List;

public class FeaturedCollections {

    public static class Response {
        public List<CollectionNode> collections;
    }
}
