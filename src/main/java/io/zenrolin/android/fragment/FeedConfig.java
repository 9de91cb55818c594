package io.zenrolin.android.fragment;

import android.view.View;

/**
 * What a feed fragment hands its base: where its first page is cached, what the empty and error
 * states say, and how an opened picture is tracked.
 */
public class FeedConfig {

    /**
     * Key under which the first page is cached.
     */
    final String cacheKey;

    /**
     * Class the cached first page is read back as.
     */
    final Class<?> responseClass;

    /**
     * Text of the empty state.
     */
    final CharSequence emptyStateTitle;

    /**
     * Label of the empty state's action button; null shows no button.
     */
    final String emptyStateMessage;

    /**
     * Click listener of the empty state's action button.
     */
    final View.OnClickListener emptyStateImage;

    final String errorMessage;

    /**
     * Analytics category of the screen, also the screen name passed when a picture is opened.
     */
    final String analyticsCategory;

    /**
     * Screen the opened picture comes from (see PictureTransitionView): 0 likes, 1 history,
     * 2 feed, 3 profile.
     */
    final int fromScreen;

    /**
     * User feedback kind stored when a picture is opened, e.g. "feed/open-context-view".
     */
    final String contextViewAction;

    public FeedConfig(String cacheKey, Class<?> responseClass, CharSequence emptyStateTitle,
            String emptyStateMessage, View.OnClickListener emptyStateImage, String errorMessage,
            String analyticsCategory, int fromScreen, String contextViewAction) {
        this.cacheKey = cacheKey;
        this.responseClass = responseClass;
        this.emptyStateTitle = emptyStateTitle;
        this.emptyStateMessage = emptyStateMessage;
        this.emptyStateImage = emptyStateImage;
        this.errorMessage = errorMessage;
        this.analyticsCategory = analyticsCategory;
        this.fromScreen = fromScreen;
        this.contextViewAction = contextViewAction;
    }
}
