/*
 * Builds cache keys and scheme-style URIs by substituting values into fixed templates with
 * String.replace, which replaces every literal occurrence of a placeholder. Templates use either
 * {name} or :id placeholders, and each method uses the placeholder style of its own template.
 * ProfileCacheManager uses profileUri and collectionProfileUri as keys into the Gson disk cache.
 */
package io.zenrolin.android.util.cache;

public class DeepLinkUris {
    private static final String GEOCODE_URI = "address://geocoder"
            + "?latitude={latitude}"
            + "&longitude={longitude}";

    private static final String COMMENTS_URI = "reddit://link-comments/:id";

    private static final String WIKIPEDIA_PAGES_URI = "wikipedia://pages/:id";

    private static final String FACEBOOK_OBJECT_URI = "facebook://object/{id}"
            + "?fields={fields}";
    private static final String FACEBOOK_FIELDS = "likes.limit(0).setSummary(0)";

    private static final String FACEBOOK_OBJECT_COMMENTS_URI = "facebook://object/{id}"
            + "?fields={fields}";
    private static final String FACEBOOK_COMMENTS_FIELDS = "likes.limit(0).setSummary(0),"
            + "comments.limit(true).setSummary(true)";

    private static final String EXPLANATIONS_URI = "picture://explanations/{picture-id}";

    private static final String DROP_SAVED_STATE_URI = "zenrolin://drop-saved-state/{id}";

    private static final String PROFILE_URI = "profile/{id}";
    private static final String COLLECTION_PROFILE_URI = "collections/{id}/profile";

    public static String geoUri(double latitude, double longitude) {
        return GEOCODE_URI
                .replace("{latitude}", String.valueOf(latitude))
                .replace("{longitude}", String.valueOf(longitude));
    }

    /**
     * Passing a null id makes String.replace throw a NullPointerException. The same is true for
     * every builder here that passes id directly.
     */
    public static String redditCommentsUri(String id) {
        return COMMENTS_URI.replace(":id", id);
    }

    public static String wikipediaPageUri(int id) {
        return WIKIPEDIA_PAGES_URI.replace(":id", String.valueOf(id));
    }

    /**
     * String.valueOf turns a null id into the text "null" instead of throwing.
     */
    public static String facebookObjectUri(String id) {
        return FACEBOOK_OBJECT_URI
                .replace("{id}", String.valueOf(id))
                .replace("{fields}", FACEBOOK_FIELDS);
    }

    /**
     * Uses the same template as facebookObjectUri; only the fields value differs.
     */
    public static String facebookObjectCommentsUri(String id) {
        return FACEBOOK_OBJECT_COMMENTS_URI
                .replace("{id}", String.valueOf(id))
                .replace("{fields}", FACEBOOK_COMMENTS_FIELDS);
    }

    public static String explanationsUri(String id) {
        return EXPLANATIONS_URI.replace("{picture-id}", id);
    }

    public static String dropSavedStateUri(String id) {
        return DROP_SAVED_STATE_URI.replace("{id}", id);
    }

    /**
     * For example, profileUri("42") gives "profile/42", which DiskCache hashes before it is
     * stored.
     */
    public static String profileUri(String id) {
        return PROFILE_URI.replace("{id}", id);
    }

    public static String collectionProfileUri(String id) {
        return COLLECTION_PROFILE_URI.replace("{id}", id);
    }
}
