package io.zenrolin.android.fragment;

/**
 * What a {@link BaseCollectionsFragment} subclass hands its base: the cache key, the empty and
 * error texts, and whether the items react to clicks. Pull-to-refresh is on unless switched off
 * with {@link #setRefreshEnabled(boolean)}.
 */
public class CollectionsConfig {

    /**
     * Key of the cached collections; null or empty means no cache.
     */
    final String cacheKey;

    final CharSequence emptyMessage;

    final CharSequence errorMessage;

    /**
     * Items get the click listener only when this is true.
     */
    final boolean clickable;

    boolean refreshable = true;

    public CollectionsConfig(String cacheKey, CharSequence emptyMessage, CharSequence errorMessage,
            boolean clickable) {
        this.cacheKey = cacheKey;
        this.emptyMessage = emptyMessage;
        this.errorMessage = errorMessage;
        this.clickable = clickable;
    }

    public void setRefreshEnabled(boolean refreshable) {
        this.refreshable = refreshable;
    }
}
