package io.zenrolin.android.api.facebook;

/**
 * Graph API reply with the totals of an object's likes and comments (summary only).
 */
public class LikeAndCommentCounts {

    public LikeAndCommentCounts.Edge likes;
    public LikeAndCommentCounts.Edge comments;

    public int getLikeCount() {
        return likes != null && likes.summary != null ? likes.summary.total_count : 0;
    }

    public int getCommentCount() {
        return comments != null && comments.summary != null ? comments.summary.total_count : 0;
    }

    public static class Edge {
        public LikeAndCommentCounts.Summary summary;
    }

    public static class Summary {
        public int total_count;
    }
}
