package io.zenrolin.android;

import android.support.annotation.PluralsRes;
import android.support.annotation.StringRes;

/**
 * What a collection search screen differs in: the kind of collections searched, its texts, the
 * home page that up navigation returns to, and its analytics names.
 */
class CollectionConfig {

    /**
     * Sent with the search as the kind of collections to find, e.g. "page" or "user".
     */
    final String searchType;
    @StringRes final int searchHint;
    /**
     * Takes the formatted result count and the query.
     */
    @PluralsRes final int resultsPluralsId;
    /**
     * Takes the query.
     */
    @StringRes final int noResultsStringId;
    @StringRes final int errorMessage;
    /**
     * Home navigation id that up navigation returns to (1 pages, 2 collections).
     */
    final int navigationPage;
    final String screenName;
    final String analyticsCategory;
    final String analyticsSelectAction;
    final String analyticsOpenAction;

    CollectionConfig(String searchType, @StringRes int searchHint, @PluralsRes int resultsPluralsId,
            @StringRes int noResultsStringId, @StringRes int errorMessage, int navigationPage,
            String screenName, String analyticsCategory, String analyticsSelectAction,
            String analyticsOpenAction) {
        this.searchType = searchType;
        this.searchHint = searchHint;
        this.resultsPluralsId = resultsPluralsId;
        this.noResultsStringId = noResultsStringId;
        this.errorMessage = errorMessage;
        this.navigationPage = navigationPage;
        this.screenName = screenName;
        this.analyticsCategory = analyticsCategory;
        this.analyticsSelectAction = analyticsSelectAction;
        this.analyticsOpenAction = analyticsOpenAction;
    }
}
