/*
 * Adds a toolbar title to FeedConfig; all other values go unchanged, in the same order, to the
 * FeedConfig constructor.
 */
package io.zenrolin.android.fragment;

import android.view.View;

/**
 * A {@link FeedConfig} with the toolbar title of a home screen feed.
 */
public class FeedStrings extends FeedConfig {

    final String title;

    public FeedStrings(String title, String cacheKey, Class<?> responseClass,
            CharSequence emptyStateTitle, String emptyStateMessage,
            View.OnClickListener emptyStateImage, String errorMessage, String analyticsCategory,
            int fromScreen, String contextViewAction) {
        // The title is not passed up; only this subclass stores it.
        super(cacheKey, responseClass, emptyStateTitle, emptyStateMessage, emptyStateImage,
                errorMessage, analyticsCategory, fromScreen, contextViewAction);
        this.title = title;
    }
}
