/*
 * Gives FindCollectionBaseActivity a "page" collection setup: its search hint, result plural,
 * no-matches and load-error strings, and its analytics names.
 */
package io.zenrolin.android;

public class FindPageCollectionActivity extends FindCollectionBaseActivity {

    @Override
    protected CollectionConfig createPageConfig() {
        return new CollectionConfig("page", R.string.find_page_collection_search_hint, R.plurals.find_page_collection_search_result, R.string.find_page_collection_no_matches_for_text, R.string.find_page_collection_error_unable_to_load, 1, "find-page", "find-page", "follow-unfollow-button-pressed", "single-collection-pressed");
    }

}
