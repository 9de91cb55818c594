package io.zenrolin.android.api;

/**
 * POST /collections: a new collection with its colours and first picture.
 */
public class AddCollection {

    public static class Request {
        public String name;
        public CollectionNode.Color color;
        public String picture;

        public Request(String name, CollectionNode.Color color, String picture) {
            this.name = name;
            this.color = color;
            this.picture = picture;
        }
    }
}
