package io.zenrolin.android.api;

/**
 * A liked picture. On the wire the item is the picture itself (LikeItemTypeAdapter).
 */
public class Like {

    public static class Item {
        public Picture picture;
    }
}
