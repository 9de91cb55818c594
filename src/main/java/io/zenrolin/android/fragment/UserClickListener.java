/*
 * Handles a tap on one user row by opening ProfileActivity for that user id. It then records an
 * analytics event whose category follows the list type stored in the owning UserListFragment's
 * arguments.
 */
package io.zenrolin.android.fragment;

import android.content.Intent;
import android.view.View;

import io.zenrolin.android.ProfileActivity;
import io.zenrolin.android.util.AnalyticsUtils;

class UserClickListener implements View.OnClickListener {

    /**
     * The owning fragment supplies the activity context, starts the profile screen and holds the
     * list type.
     */
    final UserListFragment fragment;
    private String userId;

    public UserClickListener(UserListFragment userListFragment, String id) {
        fragment = userListFragment;
        userId = id;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
        intent.putExtra("io.zenrolin.android.extra.USER_ID", userId);
        fragment.startActivity(intent);

        // Only the three list types log an event, and any other stored value logs nothing. getInt
        // returns 0 when the key is missing, which is treated as the followers list.
        switch (fragment.getArguments().getInt(UserListFragment.ARG_TYPE)) {
            case UserListFragment.TYPE_USER_FOLLOWERS:
                AnalyticsUtils.trackEvent(fragment.getActivity(), "user-followers", "single-user-pressed");
                break;
            case UserListFragment.TYPE_USER_FOLLOWING:
                AnalyticsUtils.trackEvent(fragment.getActivity(), "user-following", "single-user-pressed");
                break;
            case UserListFragment.TYPE_COLLECTION_SUBSCRIBERS:
                AnalyticsUtils.trackEvent(fragment.getActivity(), "collection-subscribers", "single-user-pressed");
                break;
        }
    }
}
