/*
 * Opens the list of users that the shown profile follows and then records a profile analytics
 * event.
 */
package io.zenrolin.android.fragment;

import android.view.View;

import io.zenrolin.android.R;
import io.zenrolin.android.util.AnalyticsUtils;

class FollowingsClickListener implements View.OnClickListener {

    final ProfileFragment fragment;

    FollowingsClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The list type and title differ from the followers listener, and the user id and name
        // come from the profile that is currently loaded.
        fragment.openFollowList(UserListFragment.TYPE_USER_FOLLOWING, fragment.getString(R.string.followings));
        AnalyticsUtils.trackEvent(fragment.getActivity(), "profile", "following-button-pressed");
    }
}
