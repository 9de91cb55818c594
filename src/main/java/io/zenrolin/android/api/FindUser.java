/*
 * A user search reply with its query, result count and matching users.
 */
package io.zenrolin.android.api;

import java.util.List;

public class FindUser {

    public String query;
    public int no_results;
    public List<UserNode> results;
}
