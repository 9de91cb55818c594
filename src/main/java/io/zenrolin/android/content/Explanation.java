/*
 * Wraps one of two Picture explanation kinds. The constructor used sets type to 2 (collection) or
 * 3 (like) and fills only the matching field, so readers should check type before using either
 * field.
 */
package io.zenrolin.android.content;

import io.zenrolin.android.api.Picture;

public class Explanation {

    // 2 for a collection explanation, 3 for a like explanation
    public int type;

    public Explanation(Picture.CollectionExplanation collectionExplanation) {
        type = 2;
        this.collectionExplanation = collectionExplanation;
    }

    public Explanation(Picture.LikeExplanation likeExplanation) {
        type = 3;
        this.likeExplanation = likeExplanation;
    }

    public Picture.CollectionExplanation collectionExplanation;
    public Picture.LikeExplanation likeExplanation;

    /**
     * Both fields are printed, so the one not chosen by the constructor shows as null.
     */
    @Override
    public String toString() {
        return "Explanation{" +
                "type=" + type +
                ", collection=" + collectionExplanation +
                ", like=" + likeExplanation +
                '}';
    }
}
