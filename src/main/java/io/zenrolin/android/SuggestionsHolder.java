/*
 * Wraps the suggestion list in a single object so it can be stored in and loaded from the profile
 * cache.
 */
package io.zenrolin.android;

import io.zenrolin.android.api.FollowSuggestions.Suggestion;

import java.util.List;

class SuggestionsHolder {

    List<Suggestion> suggestions;

    @SuppressWarnings("unused")
    public SuggestionsHolder() {
    }

    public SuggestionsHolder(List<Suggestion> suggestions) {
        this.suggestions = suggestions;
    }
}
