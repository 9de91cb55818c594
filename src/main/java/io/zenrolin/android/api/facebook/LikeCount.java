package io.zenrolin.android.api.facebook;

/**
 * Graph API reply with a page's like count.
 */
public class LikeCount {

    public int likes;
}
