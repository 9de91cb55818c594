/*
 * Gives FindCollectionBaseActivity a "user" collection setup: its search hint, result plural,
 * no-matches and load-error strings, and its analytics names.
 */
package io.zenrolin.android;

public class FindUserCollectionActivity extends FindCollectionBaseActivity {

    @Override
    protected CollectionConfig createPageConfig() {
        return new CollectionConfig("user", R.string.find_user_collection_search_hint, R.plurals.find_user_collection_search_result, R.string.find_user_collection_no_matches_for_text, R.string.find_user_collection_error_unable_to_load, 2, "find-collection", "find-collection", "follow-unfollow-button-pressed", "single-collection-pressed");
    }
}
