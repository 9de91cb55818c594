/*
 * Opens the followers list of the profile shown in the ProfileFragment and then records a profile
 * analytics event.
 */
package io.zenrolin.android.fragment;

import android.view.View;

import io.zenrolin.android.R;
import io.zenrolin.android.util.AnalyticsUtils;

class FollowersClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    FollowersClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list title comes from a string resource, and openFollowList fills the user id and
        // name from whatever profile is loaded at that moment.
        fragment.openFollowList(UserListFragment.TYPE_USER_FOLLOWERS, fragment.getString(R.string.followers));
        AnalyticsUtils.trackEvent(fragment.getActivity(), "profile", "followers-button-pressed");
    }
}
