package io.zenrolin.android;

import io.zenrolin.android.util.cache.CacheCallback;

class SuggestionsLoadCallback implements CacheCallback<SuggestionsHolder> {

    final UserSelectionFragment fragment;

    SuggestionsLoadCallback(UserSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(SuggestionsHolder object) {
        // Skips everything once the fragment has no activity, since the cache result can arrive
        // after detaching.
        if (fragment.getActivity() != null) {
            // A cached list counts only with at least one item. Either way the network is still
            // asked for fresh data.
            if (object != null && object.suggestions != null && object.suggestions.size() >= 1) {
                // set list content to cached suggestions
                fragment.adapter.setItems(object.suggestions);
                // we are good
                fragment.showSuggestions();
            } else {
                // nothing cached yet, awaiting network results
                fragment.showEmpty();
            }
            // trigger network request!
            fragment.loadFromNetwork();
        }
    }
}
