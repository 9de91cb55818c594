/*
 * Holds the comment count and score decoded from a reddit link's data object.
 */
package io.zenrolin.android.api.reddit;

public class Link {

    public int num_comments;

    public int score;

}
