/*
 * Gson fills each field from the key of the same name; a list the server did not return stays
 * null, so readers must check each field before use.
 */
package io.zenrolin.android.api;

/**
 * The featured page collections, one list for each list_name that getFeaturedPageCollections asks
 * for, each as {"collections": [...]}.
 */
public class FeaturedPageCollections {

    /**
     * Adding a list means adding a field here with the exact key name as well as asking for it in
     * the request; Gson skips a reply key that has no field.
     */
    public static class Response {
        public FeaturedCollections.Response top_photography;
        public FeaturedCollections.Response top_news;
        public FeaturedCollections.Response top_culture;
        public FeaturedCollections.Response top_sport;
        public FeaturedCollections.Response top_tech;
        public FeaturedCollections.Response top_digital_art;
        public FeaturedCollections.Response top_art;
        public FeaturedCollections.Response top_nature;
        public FeaturedCollections.Response top_adventure;
        public FeaturedCollections.Response top_travel;
        public FeaturedCollections.Response top_science;
        public FeaturedCollections.Response top_food;
        public FeaturedCollections.Response top_design;
        public FeaturedCollections.Response top_interior_design;
        public FeaturedCollections.Response top_architecture;
        public FeaturedCollections.Response top_fashion;
        public FeaturedCollections.Response top_games;
        public FeaturedCollections.Response top_cinema;
        public FeaturedCollections.Response top_music;
        public FeaturedCollections.Response top_cars;
        /**
         * These three are read the same way as the rest; nothing here treats them apart.
         */
        public FeaturedCollections.Response top_german;
        public FeaturedCollections.Response top_spanish;
        public FeaturedCollections.Response top_portuguese;
    }
}
