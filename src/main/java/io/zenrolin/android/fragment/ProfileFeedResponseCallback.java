/*
 * Cache callback for a BaseProfileFeedFragment: a response with at least one item fills the
 * adapter and shows the feed, and anything else shows the empty state.
 */
package io.zenrolin.android.fragment;

import io.zenrolin.android.util.cache.CacheCallback;

class ProfileFeedResponseCallback implements CacheCallback {

    final BaseProfileFeedFragment profileFragment;

    ProfileFeedResponseCallback(BaseProfileFeedFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onResult(Object object) {
        handleResponse((BaseProfileFeedFragment.Response) object);
    }

    public void handleResponse(BaseProfileFeedFragment.Response data) {
        // Skipped entirely when the fragment has no activity, so a result arriving after detach
        // changes nothing.
        if (profileFragment.getActivity() != null) {
            if (data != null && data.getItems() != null && data.getItems().size() >= 1) {
                profileFragment.adapter.setItems(data.getItems());
                profileFragment.showFeed();
            } else {
                profileFragment.showEmptyState(profileFragment.strings.emptyStateTitle,
                        profileFragment.strings.emptyStateMessage,
                        profileFragment.strings.emptyStateImage);
            }
            // The refresh follows in both outcomes, after the cached content is shown.
            profileFragment.refresh();
        }
    }

}
