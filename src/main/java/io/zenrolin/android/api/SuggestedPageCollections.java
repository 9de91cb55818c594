/*
 * Holds the collection list returned by getSuggestedPageCollections, which asks the featured
 * endpoint for the discover-pages list.
 */
package io.zenrolin.android.api;

import java.util.List;

public class SuggestedPageCollections {

    public static class Response {
        public List<CollectionNode> collections;

        @Override
        public String toString() {
            return "Response{collections=" + collections + '}';
        }
    }
}
