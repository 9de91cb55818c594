/*
 * A collection search reply with its query, result count and matching collections.
 */
package io.zenrolin.android.api;

import java.util.List;

public class FindCollection {

    public String query;
    public int no_results;
    public List<CollectionNode> results;
}
