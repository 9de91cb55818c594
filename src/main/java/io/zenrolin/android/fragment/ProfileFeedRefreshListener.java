/*
 * Swipe-to-refresh handler for a BaseProfileFeedFragment that marks the spinner as showing,
 * reloads the profile feed and records an analytics event.
 */
package io.zenrolin.android.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

import io.zenrolin.android.util.AnalyticsUtils;

class ProfileFeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final BaseProfileFeedFragment profileFragment;

    ProfileFeedRefreshListener(BaseProfileFeedFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onRefresh() {
        // Dropping the last response makes the reload start from a fresh result.
        profileFragment.lastResponse = null;
        profileFragment.swipeRefreshShowing = true;
        profileFragment.refresh();
        AnalyticsUtils.trackEvent(profileFragment.getActivity(),
                profileFragment.strings.analyticsCategory, "swipe-down-to-refresh");
    }

}
