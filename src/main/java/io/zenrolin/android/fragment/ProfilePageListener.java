/*
 * Reports an analytics screen name when the user switches profile tabs. The name depends on the
 * page index and on whether the "user_id" argument means the signed-in user, since ProfileFragment
 * builds a different tab set for that case.
 */
package io.zenrolin.android.fragment;

import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.TextUtils;

import io.zenrolin.android.util.AnalyticsUtils;

class ProfilePageListener extends SimpleOnPageChangeListener {

    final ProfileFragment fragment;

    ProfilePageListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        // Position 0 is the activity tab in both tab sets, so it is reported before the user
        // check.
        if (position == 0) {
            AnalyticsUtils.trackScreen(fragment.getActivity(), "profile-activity");
            return;
        }

        String userId = fragment.getArguments().getString("user_id");
        // Own profile: positions 1 and 2 are reported as likes and history.
        if (TextUtils.isEmpty(userId) || "me".equals(userId)) {
            switch (position) {
                case 1: {
                    AnalyticsUtils.trackScreen(fragment.getActivity(), "profile-likes");
                    break;
                }
                case 2: {
                    AnalyticsUtils.trackScreen(fragment.getActivity(), "profile-history");
                    break;
                }
            }

        } else {
            // For other users only positions 1 and 2 send a name, and position 3 sends nothing.
            switch (position) {
                case 1: {
                    AnalyticsUtils.trackScreen(fragment.getActivity(), "profile-following-collections");
                    break;
                }
                case 2: {
                    AnalyticsUtils.trackScreen(fragment.getActivity(), "profile-created-collections");
                    break;
                }
            }
        }
    }
}
